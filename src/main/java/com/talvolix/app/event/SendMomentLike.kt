/*
 * Posts a moment like with platform, the uid and token read from Global at each call, and the
 * moment id.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import okhttp3.FormBody

/**
 * A null momentid goes out as an empty string rather than being left out.
 */
suspend fun sendMomentLike(momentid: String?) = apiService.likeMoment(
    FormBody.Builder()
        .add("platform", "2")
        .add("uid", Global.userId)
        .add("token", Global.userToken)
        .add("momentid", momentid ?: "")
        .build()
)
