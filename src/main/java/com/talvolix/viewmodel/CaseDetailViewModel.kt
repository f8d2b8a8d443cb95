/*
 * Loads comment pages and sort options from rpService and hands each result to a caller's
 * callback. Both calls go through request, whose error branch passes an empty list, so the
 * callback fires once either way and cannot tell a failure from no results.
 */
package com.talvolix.viewmodel

import com.talvolix.app.network.rpService
import com.zendeno.live.model.entity.CommentDetail
import com.zendeno.live.model.entity.KVN
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class CaseDetailViewModel : BaseViewModel(){

    fun get_comment(id: Long, page: Int, sort_type: Int, user_id: Long?,callback: (ArrayList<CommentDetail>) -> Unit){
        request({
            // Besides the caller's values, page size is fixed at 20 and platform at 2.
            val params = FormBody.Builder()
                .add("platform","2")
                .add("id",id.toString())
                .add("page",page.toString())
                .add("limit","20")
                .add("sort_type",sort_type.toString())
                .add("user_id",user_id.toString())
                .build()
            rpService.get_comment(params)
        },{
            callback(it)
        },{
            callback(arrayListOf())
        })
    }

    fun sort_filter(callback: (ArrayList<KVN>) -> Unit){
        request({
            rpService.sort_filter()
        },{
            callback(it)
        },{
            callback(arrayListOf())
        })
    }

}
