/*
 * Posts a collectMoment form signed with the Global uid and token.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import okhttp3.FormBody

/**
 * A null momentid is sent as an empty field, and type true sends "1" while false sends "0".
 */
internal suspend fun collectMomentRequest(momentid: String?, type: Boolean) =
    apiService.collectMoment(
        FormBody.Builder()
            .add("platform", "2")
            .add("uid", Global.userId)
            .add("token", Global.userToken)
            .add("momentid", momentid ?: "")
            .add("type", if (type) "1" else "0")
            .build()
    )
