/*
 * Fetches guess items for one match and a page of the user's bet history from the API, handing
 * each result to a caller-supplied callback. Both methods build a form body from a fixed platform
 * code and the global user id and token, then run the API call through request. The success lambda
 * passes the parsed list on, and the error lambda passes null.
 */
package com.talvolix.viewmodel

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.GuessItem
import com.zendeno.live.model.entity.GuessLog
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class GuessViewModel : BaseViewModel() {
    /**
     * A failed request reaches the callback as null, so callers must treat null as an error and
     * not as an empty list.
     */
    fun getGuessByMatch(matchid: String, callback: (ArrayList<GuessItem>?) -> Unit) {
        request({
            val requestBody = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("matchid", matchid)
                .build()
            apiService.getGuessByMatch(requestBody)
        }, { callback(it) }, { callback(null) })
    }

    /**
     * The page is sent as text with a fixed size of 20 per request.
     */
    fun betList(page: Int, callback: (ArrayList<GuessLog>?) -> Unit) {
        request({
            val requestBody = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("page", page.toString())
                .add("size", "20") // 分页大小
                .build()
            apiService.betList(requestBody)
        }, { callback(it) }, { callback(null) })
    }
}
