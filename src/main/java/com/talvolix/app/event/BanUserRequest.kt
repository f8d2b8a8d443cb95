/*
 * Posts a banUser form signed with the Global uid and token.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import okhttp3.FormBody

/**
 * A null userid or anchorid is still sent, as an empty field, and type goes as its decimal string,
 * so 3 posts "3".
 */
internal suspend fun banUserRequest(userid: String?, anchorid: String?, type: Int) =
    apiService.banUser(
        FormBody.Builder()
            .add("platform", "2")
            .add("uid", Global.userId)
            .add("token", Global.userToken)
            .add("userid", userid ?: "")
            .add("anchorid", anchorid ?: "")
            .add("type", type.toString())
            .build()
    )
