/*
 * Posts a form with platform code 2 and the user id and token from Global to fetch temporary Cos
 * keys as QCloudData.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.QCloudData
import me.hgj.jetpackmvvm.network.BaseResponse
import okhttp3.FormBody

internal suspend fun tempKeysRequest(): BaseResponse<QCloudData> {
    val formBuilder = FormBody.Builder()
    formBuilder.add("platform", "2")
    formBuilder.add("uid", Global.userId)
    formBuilder.add("token", Global.userToken)
    return apiService.getTempKeysForCos(formBuilder.build())
}
