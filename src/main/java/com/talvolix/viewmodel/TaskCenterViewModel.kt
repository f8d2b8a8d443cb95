/*
 * Drives a task screen by sending form-encoded requests through the shared apiService, each
 * carrying the same platform, uid and token fields taken from Global. getTaskInfo publishes its
 * result through the data LiveData, while check-in and the award calls hand theirs to a callback
 * supplied by the caller. On failure, each call passes null, so null is the only failure signal
 * observers and callbacks receive.
 */
package com.talvolix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.TaskCheck
import com.zendeno.live.model.entity.TaskInfo
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class TaskCenterViewModel : BaseViewModel(){
    /**
     * Holds the latest task info; a failed fetch replaces any earlier value with null.
     */
    val data = MutableLiveData<TaskInfo?>()

    fun getTaskInfo() {
        request(
            {
                // Because the body is built inside the request block, Global.userId and userToken
                // are read each time the request runs, not when the ViewModel is created.
                val requestBody = FormBody.Builder()
                    .add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .build()
                apiService.getTaskInfo(requestBody)
            },
            {
                // postValue, unlike setValue, may be called off the main thread; LiveData then
                // delivers the value to observers on the main thread.
                data.postValue(it)
            },
            {
                data.postValue(null)
            },
            true
        )
    }

    /**
     * The result goes only to the callback and never to data, so a caller that wants the refreshed
     * task list calls getTaskInfo again.
     */
    fun checkin(callback: (TaskCheck?) -> Unit) {
        request(
            {
                val requestBody = FormBody.Builder()
                    .add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .build()
                apiService.checkin(requestBody)
            },
            {
                callback(it)
            },
            {
                callback(null)
            },
            true
        )
    }
    /**
     * stage is sent unchanged as an extra form field; it is the only call here that adds a field
     * beyond platform, uid and token.
     */
    fun getWatchLiveAward(stage: String, callback: (TaskCheck?) -> Unit) {
        request(
            {
                val requestBody = FormBody.Builder()
                    .add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("stage", stage)
                    .build()
                apiService.getWatchLiveAward(requestBody)
            },
            {
                callback(it)
            },
            {
                callback(null)
            },
            true
        )
    }

    fun getShareAward(callback: (TaskCheck?) -> Unit) {
        request(
            {
                val requestBody = FormBody.Builder()
                    .add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .build()
                apiService.getShareAward(requestBody)
            },
            {
                callback(it)
            },
            {
                callback(null)
            },
            true
        )
    }

    fun getChatAward(callback: (TaskCheck?) -> Unit) {
        request(
            {
                val requestBody = FormBody.Builder()
                    .add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .build()
                apiService.getChatAward(requestBody)
            },
            {
                callback(it)
            },
            {
                callback(null)
            },
            true
        )
    }

    /**
     * This call has the same shape as getShareAward and getChatAward; only the apiService endpoint
     * differs, so a change to the shared fields must be made in all of them.
     */
    fun getSendGiftAward(callback: (TaskCheck?) -> Unit) {
        request(
            {
                val requestBody = FormBody.Builder()
                    .add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .build()
                apiService.getSendGiftAward(requestBody)
            },
            {
                callback(it)
            },
            {
                callback(null)
            },
            true
        )
    }
}
