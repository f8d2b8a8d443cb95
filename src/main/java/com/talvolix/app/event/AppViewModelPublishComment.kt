/*
 * Publishes a comment on a moment by putting the five optional arguments, the fixed platform value
 * and the session uid and token from Global into one form, then passes the returned MomentDetail,
 * or null on failure, to the callback.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.MomentDetail
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

internal fun AppViewModel.publishCommentRequest(
    moment_id: String?,
    content: String?,
    rootid: String?,
    tocommentid: String?,
    touid: String?,
    callback: (MomentDetail?) -> Unit
) {
    request(
        block = {
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("momentid", moment_id.orEmpty())
                .add("content", content.orEmpty())
                .add("rootid", rootid.orEmpty())
                .add("tocommentid", tocommentid.orEmpty())
                .add("touid", touid.orEmpty())
                .build()
            apiService.publishComment(body)
        },
        success = { callback(it) },
        error = { callback(null) }
    )
}
