/*
 * Fetches the current user's info, posting platform plus the uid and token read from Global at the
 * moment of each call.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import okhttp3.FormBody

suspend fun fetchUserInfo() = apiService.getUserInfo(
    FormBody.Builder()
        .add("platform", "2")
        .add("uid", Global.userId)
        .add("token", Global.userToken)
        .build()
)
