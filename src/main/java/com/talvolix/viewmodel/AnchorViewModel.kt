/*
 * Fetches anchor profiles, intimacy and contribution rankings, managed rooms, room managers, live
 * history and banned users from the backend. Each method builds a form body, always with platform
 * set to 2, and sends it through apiService inside request. The second argument to request
 * receives the result, and the optional third runs on failure. Methods that act for the current
 * user read Global.userId and Global.userToken when the request block runs, so those values must
 * be set first.
 */
package com.talvolix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.AnchorHistory
import com.zendeno.live.model.entity.AnchorInfo
import com.zendeno.live.model.entity.ContributeRank
import com.zendeno.live.model.entity.PersonalAnchorInfo
import com.zendeno.live.model.entity.RoomManager
import com.zendeno.live.model.entity.Trend
import com.zendeno.live.model.entity.UserRegist
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class AnchorViewModel : BaseViewModel() {

    /**
     * Holds the most recent trend page from getListByUser, which is the only method here that
     * writes it.
     */
    val data = MutableLiveData<ArrayList<Trend>>()

    /**
     * Only a success callback is passed to request, so the caller hears nothing if the request
     * fails.
     */
    fun getAnchorInfo(anchorid: String, callback: (AnchorInfo) -> Unit) {
        request({
            val paramBuilder = FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorid)
            apiService.getAnchorInfo(paramBuilder.build())
        }, callback)
    }

    fun getPersonalAnchorInfo(anchorid: String?, callback: (PersonalAnchorInfo) -> Unit){
        request({
            val paramBuilder = FormBody.Builder()
                    .add("platform", "2")
                    .add("anchorid", anchorid?:"")
            apiService.getPersonalAnchorInfo(paramBuilder.build())
        }, callback)
    }

    /**
     * Pages are fixed at 20 rows. For example, page 3 asks the server for rows 41 to 60, if the
     * page count starts at 1.
     */
    fun getWeekIntimacyRank(anchorid: String?, page: Int, callback: (ArrayList<ContributeRank>) -> Unit) {
        request({
            val paramBuilder = FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorid?:"")
                .add("page", page.toString())
                .add("size", "20")
            apiService.getWeekIntimacyRank(paramBuilder.build())
        }, callback)
    }

    fun getTotalIntimacyRank(anchorid: String?, page: Int, callback: (ArrayList<ContributeRank>) -> Unit) {
        request({
            val paramBuilder = FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorid?:"")
                .add("page", page.toString())
                .add("size", "20")
            apiService.getTotalIntimacyRank(paramBuilder.build())
        }, callback)
    }

    /**
     * Keyed by the live session id rather than by anchor, unlike the two intimacy rankings.
     */
    fun getContributeRank(liveid: String, callback: (ArrayList<ContributeRank>) -> Unit) {
        request({
            val paramBuilder = FormBody.Builder()
                .add("platform", "2")
                .add("liveid", liveid)
            apiService.getContributeRank(paramBuilder.build())
        }, callback)
    }

    /**
     * Posts the result to data instead of taking a callback. postValue works from any thread, and
     * observers may see only the latest of several quick posts.
     */
    fun getListByUser(page: Int, authorid: String?) {
        request({
            val paramBuilder = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("page", page.toString())
                .add("authorid", authorid ?: "")
                .add("size", "20")
            apiService.getListByUser(paramBuilder.build())
        }, {
            data.postValue(it)
        })
    }

    /**
     * The failure lambda calls callback(null), so callers must handle null to stop a loading state
     * or show an error.
     */
    fun getManagedRooms(page: Int, callback: (ArrayList<UserRegist>?) -> Unit) {
        request({
            val paramBuilder = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("page", page.toString())
                .add("size", "20")
            apiService.getManagedRooms(paramBuilder.build())
        }, callback, {
            callback(null)
        })
    }

    fun getMgrList(page: Int, callback: (ArrayList<RoomManager>?) -> Unit) {
        request({
            val paramBuilder = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("page", page.toString())
                .add("size", "20")
            apiService.getMgrList(paramBuilder.build())
        }, callback, {
            callback(null)
        })
    }

    fun livelog(page: Int, callback: (ArrayList<AnchorHistory>?) -> Unit) {
        request({
            val paramBuilder = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("page", page.toString())
                .add("size", "20")
            apiService.livelog(paramBuilder.build())
        }, callback, {
            callback(null)
        })
    }

    /**
     * Sends the current user's credentials as well as the anchor id, so the list is requested on
     * behalf of the logged-in user.
     */
    fun getBannedUserList(anchorid: String?, page: Int, callback: (ArrayList<UserRegist>?) -> Unit) {
        request({
            val paramBuilder = FormBody.Builder()
                    .add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("page", page.toString())
                    .add("anchorid", anchorid.toString())
                    .add("size", "20")
            apiService.getBannedUserList(paramBuilder.build())
        }, callback, {
            callback(null)
        })
    }

}
