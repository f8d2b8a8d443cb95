/*
 * Loads a paged exposure list and single post details through rpService, each wrapped in the view
 * model's request helper. Results go straight to caller-supplied callbacks, and failures give an
 * empty list or null instead of an error.
 */
package com.talvolix.viewmodel

import com.talvolix.app.network.rpService
import com.zendeno.live.model.entity.PostDetail
import com.zendeno.live.model.entity.RpPostBrief
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class ExposureViewModel : BaseViewModel(){

    fun getExposureList(page: Int, callback: (ArrayList<RpPostBrief>) -> Unit) {
        request(
            {
                // The form fixes platform at 2 and limit at 20 per page, so only the page value
                // changes between calls.
                val body = FormBody.Builder()
                    .add("platform", "2")
                    .add("page", "$page")
                    .add("limit", "20")
                    .build()

                rpService.getExposureList(body)
            },
            {
                callback(it)
            },
            {
                callback(arrayListOf())
            }
        )
    }

    fun details(id: Long, callback: (PostDetail?) -> Unit){
        request(
            {
                rpService.details(id)
            },
            {
                callback(it)
            },
            {
                callback(null)
            },
            true,
            "获取详情中..."
        )
    }
}
