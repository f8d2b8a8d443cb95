/*
 * Fetches a page of moment details or a page of comment replies by sending a form body with the
 * session's uid, token and paging fields to apiService, then publishes the page through one
 * LiveData. Both methods write to data, so the last call to deliver decides what observers see.
 */
package com.talvolix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvolix.app.Global
import com.talvolix.app.network.ApiService
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.MomentDetail
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class MomentDetailViewModel : BaseViewModel() {

    /**
     * Shared by both loaders and holds only the latest page, not an accumulated list.
     */
    val data = MutableLiveData<ArrayList<MomentDetail>>()

    /**
     * A null momentid or lastid is sent as an empty string.
     */
    fun getMomentDetail(momentid: String?, lastid: String?) {
        request({
            apiService.getMomentDetail(
                FormBody.Builder()
                    .add("platform", 2.toString())
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("size", ApiService.PAGE_SIZE.toString())
                    .add("momentid", momentid ?: "")
                    .add("lastid", lastid ?: "")
                    .build()
            )
        }, {
            // postValue can be called from any thread, unlike setValue.
            data.postValue(it)
        })
    }

    /**
     * Unlike getMomentDetail, a failure here still emits a value.
     */
    fun getMomentCommentReplys(commentid: String?, lastid: String?) {
        request({
            apiService.getMomentCommentReplys(
                FormBody.Builder()
                    .add("platform", 2.toString())
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("commentid", commentid ?: "")
                    .add("lastid", lastid ?: "")
                    .add("size", ApiService.PAGE_SIZE.toString())
                    .build()
            )
        }, {
            data.postValue(it)
        }, {
            // On failure, publish an empty list so observers still get a result
            data.postValue(arrayListOf())
        })
    }
}
