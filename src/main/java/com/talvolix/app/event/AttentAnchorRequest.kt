/*
 * Posts an attentAnchor form for one anchor, signed with Global.userId and Global.userToken.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import okhttp3.FormBody

/**
 * attent true sends type "1" and false sends type "0".
 */
internal suspend fun attentAnchorRequest(anchorid: String, attent: Boolean) =
    apiService.attentAnchor(
        FormBody.Builder()
            .add("platform", "2")
            .add("uid", Global.userId)
            .add("token", Global.userToken)
            .add("anchorid", anchorid)
            .add("type", if (attent) "1" else "0")
            .build()
    )
