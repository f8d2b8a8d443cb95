/*
 * Requests the package module list, always with id 1; packageModuleSuccess uses only the first
 * entry.
 */
package com.talvolix.app.event

import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.PackageModule
import me.hgj.jetpackmvvm.network.BaseResponse

internal suspend fun packageModuleRequest(): BaseResponse<ArrayList<PackageModule>> {
    val map = hashMapOf<String, Any>("id" to 1)
    return apiService.getPackageModule(map)
}
