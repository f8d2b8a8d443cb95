/*
 * Publishes the first package module and its category, then loads home page 1.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.zendeno.live.model.entity.PackageModule

internal fun packageModuleSuccess(data: ArrayList<PackageModule>) {
    val packageModule = data.firstOrNull()
    Global.packageModule.postValue(packageModule)
    // An empty list clears the category instead of keeping the previous one.
    Global.category = packageModule?.category ?: ""
    appViewModel.getHomePageData(1, false)
}
