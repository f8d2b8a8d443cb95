/*
 * Fetches system messages twenty at a time, keyed by the id of the last one already shown, and
 * posts each page into data.
 */
package com.talvolix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.SystemMeaasge
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class MessageViewModel : BaseViewModel() {
    val data = MutableLiveData<ArrayList<SystemMeaasge>>()
    fun getSystemMsg(lastid: String?) {
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("size", "20")
                .add("lastid", lastid ?: "")
                .build()
            apiService.getSystemMsg(body)
        }, {
            data.postValue(it)
        }, {
            // On failure an empty list is posted, so the observer still receives a value and can
            // end any loading state.
            data.postValue(arrayListOf())
        })
    }
}
