/*
 * Posts a like for a short-video comment, building the same form as the moment-comment like but
 * sending it to the short-video endpoint.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.LikeCount
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

internal fun AppViewModel.likeShortVideoCommentRequest(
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
            apiService.likeShortVideoComment(body)
        },
        success = { callback(it) },
        error = { callback(null) }
    )
}
