/*
 * Collects or uncollects a short video by posting the video id and a type flag with the session
 * uid and token, then reports the outcome to the callback as a Boolean.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

internal fun AppViewModel.shortCollectRequest(videoid: String?, collect: Boolean, callback: (Boolean) -> Unit = {}) {
    request(
        block = {
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("videoid", videoid.orEmpty())
                .add("type", if (collect) "1" else "0")
                .build()
            apiService.collectShortvideo(body)
        },
        success = { callback(true) },
        error = { callback(false) }
    )
}
