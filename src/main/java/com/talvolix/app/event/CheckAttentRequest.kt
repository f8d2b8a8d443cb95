/*
 * Posts a checkAttent form for one anchor, signed with Global.userId and Global.userToken, and
 * sends the non-null anchorid as given.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import okhttp3.FormBody

internal suspend fun checkAttentRequest(anchorid: String) =
    apiService.checkAttent(
        FormBody.Builder()
            .add("platform", "2")
            .add("uid", Global.userId)
            .add("token", Global.userToken)
            .add("anchorid", anchorid)
            .build()
    )
