/*
 * Wraps four backend calls in the base view model's request helper and turns each reply into a
 * plain callback. The three paged loaders post platform "2", the page and a fixed limit of 20 as a
 * form body. They pass the server's list on success and an empty list on failure.
 */
package com.talvolix.viewmodel

import com.talvolix.app.network.rpService
import com.zendeno.live.model.entity.CommitBean
import com.zendeno.live.model.entity.RpAdv
import com.zendeno.live.model.entity.RpCase
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class CaseViewModel : BaseViewModel() {
    fun get_top_ads(page: Int, callback: (list: ArrayList<RpAdv>) -> Unit) {
        request({
            rpService.get_top_ads(FormBody.Builder().add("platform", "2").add("page", page.toString()).add("limit", "20").build())
        }, {
            callback(it)
        }, {
            // An error and a genuinely empty page look the same to the caller, so paging code
            // cannot tell them apart.
            callback(arrayListOf())
        })
    }

    fun get_suc_list(page: Int, callback: (list: ArrayList<RpCase>) -> Unit) {
        request({
            rpService.get_suc_list(FormBody.Builder().add("platform", "2").add("page", page.toString()).add("limit", "20").build())
        }, {
            callback(it)
        }, {
            callback(arrayListOf())
        })
    }



    fun get_users_list(page: Int, callback: (list: ArrayList<RpCase>) -> Unit) {
        request({
            rpService.get_users_list(FormBody.Builder().add("platform", "2").add("page", page.toString()).add("limit", "20").build())
        }, {
            callback(it)
        }, {
            callback(arrayListOf())
        })
    }
    /**
     * The callback gets true on success and null on failure, and never the response body.
     */
    fun create(bean: CommitBean, callback: (list: Any?) -> Unit) {
        request({
            rpService.create(bean.toFormBody())
        }, {
            callback(true)
        }, {
            callback(null)
        })
    }
}
