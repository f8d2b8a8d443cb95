/*
 * Sends a gift to an anchor in a live room by posting the count, anchor id, live id and gift id
 * with the session uid and token, then passes the resulting Gold, or null on failure, to the
 * callback.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.Gold
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

fun AppViewModel.sendGift(
    count: String,
    anchorid: String,
    livetid: String,
    giftid: String,
    callback: (Gold?) -> Unit
) {
    request(
        block = {
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("count", count)
                .add("anchorid", anchorid)
                .add("liveid", livetid)
                .add("giftid", giftid)
                .build()
            apiService.sendGift(body)
        },
        success = { callback(it) },
        error = { callback(null) }
    )
}
