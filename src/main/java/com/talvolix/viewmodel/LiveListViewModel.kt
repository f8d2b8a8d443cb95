/*
 * Loads pages of live streams from the API, either by category or by keyword search, and publishes
 * each page to one shared LiveData list. Both calls build a form body with the user's id and token
 * from Global, a fixed platform value and a page size of 20. Each passes the body to request,
 * whose success callback posts the returned list. Only the search posts an empty list on failure;
 * the category load gives no error callback of its own.
 */
package com.talvolix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.HotLive
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class LiveListViewModel : BaseViewModel() {
    /**
     * Both loaders write here, so the value alone does not tell a category page from a search
     * page.
     */
    val liveList = MutableLiveData<ArrayList<HotLive>>()

    fun getLiveList(page: Int, categoryid: String?) {
        request(
            {
                apiService.getLiveList(
                    FormBody.Builder()
                        .add("platform", "2")
                        .add("uid", Global.userId)
                        .add("token", Global.userToken)
                        .add("page", page.toString())
                        .add("category", Global.category)
                        .add("categoryid", categoryid ?: "")
                        .add("size", "20").build()
                )
            },
            {
                liveList.postValue(it)
            }
        )
    }

    fun searchLive(page: Int, keyword: String) {
        request(
            {
                apiService.searchLive(
                    FormBody.Builder()
                        .add("platform", "2")
                        .add("uid", Global.userId)
                        .add("token", Global.userToken)
                        .add("category", Global.category)
                        .add("page", page.toString())
                        .add("keyword", keyword)
                        .add("size", "20").build()
                )
            },
            {
                liveList.postValue(it)
            },
            {
                // On a failed search, publish an empty result list
                liveList.postValue(ArrayList())
            }
        )
    }
}
