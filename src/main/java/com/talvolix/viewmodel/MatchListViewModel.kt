/*
 * Loads match lists from three sources: matches for a date and event filter, recommended matches,
 * and followed matches. Each of the three posts its page into the single dateMatch LiveData. Every
 * request sends the same platform, user id and token fields, with a page size of 20. attentMatch
 * follows or unfollows a match and reports back through a callback instead of LiveData.
 */
package com.talvolix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.MatchDate
import com.zendeno.live.model.entity.MatchList
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class MatchListViewModel : BaseViewModel() {
    /**
     * Shared by all three list loaders, so a screen that triggers more than one sees results in
     * the order they complete, not the order they were called.
     */
    val dateMatch = MutableLiveData<ArrayList<MatchList>>()
    /**
     * page and status are sent as decimal strings and eventid is passed unchanged as the eventids
     * field. The date window comes from matchDate's start, end and date.
     */
    fun getDateMatch(page: Int, status: Int, matchDate: MatchDate, eventid: String) {
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("page", page.toString())
                .add("time_start", matchDate.start.toString())
                .add("time_end", matchDate.end.toString())
                .add("date", matchDate.date.toString())
                .add("status", status.toString())
                .add("size", "20")
                .add("eventids", eventid)
                .build()
            apiService.getDateMatch(body)
        }, {
            // Only a successful result is posted. With no error handler here, a failure leaves
            // dateMatch holding its previous value.
            dateMatch.postValue(it)
        })
    }

    fun getRecMatch(page: Int, status: Int, matchDate: MatchDate) {
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("time_start", matchDate.start.toString())
                .add("time_end", matchDate.end.toString())
                .add("date", matchDate.date.toString())
                .add("status", status.toString())
                .add("page", page.toString())
                .add("size", "20")
                .build()
            // Same form as getDateMatch, but without the eventids filter.
            apiService.getRecMatch(body)
        }, {
            dateMatch.postValue(it)
        })
    }

    fun getAttentMatchlist(page: Int, status: Int) {
        // Without a token no request is made. The empty list is posted so the observer can clear
        // its view.
        if (Global.hasToken()) {
            request({
                val body = FormBody.Builder()
                    .add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("page", page.toString())
                    .add("status", status.toString())
                    .add("size", "20")
                    .build()
                apiService.getAttentMatchlist(body)
            }, {
                dateMatch.postValue(it)
            })
        } else {
            dateMatch.postValue(arrayListOf())
        }
    }

    fun attentMatch(matchid: String, attend: Boolean, callback: () -> Unit) {
        // The label chosen here feeds both the loading message and the failure toast. For example,
        // attend=false gives the cancel label in each.
        val label = if (attend) "收藏" else "取消收藏"
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("matchid", matchid)
                .add("type", if (attend) "1" else "0")
                .add("size", "20")
                .build()
            apiService.attentMatch(body)
        }, {
            // Runs only on success. A failure shows a toast and never calls the callback.
            callback()
        }, {
            ToastUtils.showShort("$label 失败")
        }, isShowDialog = true, loadingMessage = "$label...")
    }
}
