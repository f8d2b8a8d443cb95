/*
 * Posts an unlock request for one moment with the stored user id and token, returning the raw
 * response.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import me.hgj.jetpackmvvm.network.BaseResponse
import okhttp3.FormBody

suspend fun AppViewModel.unlockMomentRequest(momentid: String?): BaseResponse<Any> {
    val formBody = FormBody.Builder().add("platform", "2").add("uid", Global.userId)
        .add("token", Global.userToken)
        .add("momentid", momentid ?: "")
        .add("size", "20")
        .build()
    return apiService.unlockMoment(formBody)
}
