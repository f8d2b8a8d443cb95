/*
 * Posts a comment like with platform, the uid and token read from Global at each call, and the
 * comment id.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import okhttp3.FormBody

/**
 * A null commentid goes out as an empty string rather than being left out.
 */
suspend fun sendCommentLike(commentid: String?) = apiService.likeComment(
    FormBody.Builder()
        .add("platform", "2")
        .add("uid", Global.userId)
        .add("token", Global.userToken)
        .add("commentid", commentid ?: "")
        .build()
)
