/*
 * Posts a bet form signed with the Global uid and token.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import okhttp3.FormBody

/**
 * A null guessid or guess_value is sent as an empty field, and gold goes as its decimal string, so
 * 50 posts "50".
 */
internal suspend fun betRequest(guessid: String?, guess_value: String?, gold: Int) =
    apiService.bet(
        FormBody.Builder()
            .add("platform", "2")
            .add("uid", Global.userId)
            .add("token", Global.userToken)
            .add("guessid", guessid ?: "")
            .add("guess_value", guess_value ?: "")
            .add("gold", gold.toString())
            .build()
    )
