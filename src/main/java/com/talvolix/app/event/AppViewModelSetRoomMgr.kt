/*
 * Sends a room manager update for mgrid by posting it with the boolean type flag and the session
 * uid and token from Global.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody
import unnamed.toStrType

internal fun AppViewModel.setRoomMgrRequest(
    mgrid: String?,
    type: Boolean,
    callback: (Any?) -> Unit
) {
    request(
        block = {
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("mgrid", mgrid.orEmpty())
                .add("type", type.toStrType())
                .build()
            apiService.setRoomMgr(body)
        },
        success = { callback(true) },
        error = { callback(null) }
    )
}
