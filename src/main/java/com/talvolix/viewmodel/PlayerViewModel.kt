/*
 * Posts a category form to apiService and passes the returned BroadcastBean list to a
 * caller-supplied callback.
 */
package com.talvolix.viewmodel

import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.BroadcastBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class PlayerViewModel : BaseViewModel() {
    fun getBroadcastList(category: String, callback: (ArrayList<BroadcastBean>) -> Unit) {
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("category", category)
                .build()
            apiService.getBroadcastList(body)
        }, {
            // No error block is given to request, so the callback is only called when the request
            // succeeds.
            callback.invoke(it)
        })
    }
}
