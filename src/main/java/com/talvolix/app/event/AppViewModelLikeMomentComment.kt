/*
 * Posts a like for a moment comment as a form carrying the fixed platform value and the session
 * uid and token read from Global, then hands the returned LikeCount to the callback.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.LikeCount
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

internal fun AppViewModel.likeMomentCommentRequest(
    commentid: String?,
    callback: (LikeCount?) -> Unit = {}
) {
    request(
        block = {
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("commentid", commentid.orEmpty())
                .build()
            apiService.likeComment(body)
        },
        success = { callback(it) },
        error = { callback(null) }
    )
}
