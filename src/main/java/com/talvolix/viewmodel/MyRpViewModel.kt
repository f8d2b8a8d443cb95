/*
 * Posts a form to rpService for one page of RpCase entries and passes the list to a
 * caller-supplied callback.
 */
package com.talvolix.viewmodel

import com.talvolix.app.network.rpService
import com.zendeno.live.model.entity.RpCase
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class MyRpViewModel : BaseViewModel() {
    fun get_users_list(page: Int, callback: (ArrayList<RpCase>) -> Unit) {
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("page", page.toString())
                .add("limit", "20")
                .build()
            rpService.get_users_list(body)
        }, {
            callback.invoke(it)
        }, {
            // On failure the callback gets an empty list, so callers cannot tell an error from an
            // empty page.
            callback.invoke(arrayListOf())
        })
    }
}
