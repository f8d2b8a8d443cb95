/*
 * Sends a room request tagged with the current user's nickname and id; the service's reply is
 * discarded.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.lvsService
import okhttp3.FormBody

suspend fun AppViewModel.sportTianYuGaRequest(roomNumber: String) {
    // A missing nickname is sent as an empty string.
    val formBody = FormBody.Builder().add("roomNumber", roomNumber)
        .add("username", Global.userInfo.nick_name ?: "").add("device", "android")
        .add("type", "0").add("uuid", Global.userId).build()
    lvsService.sportTianYuGa(formBody)

}
