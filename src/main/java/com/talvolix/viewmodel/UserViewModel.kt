/*
 * Wraps user and anchor account calls. Each public method builds a URL-encoded form with platform
 * "2", the stored user id and token plus its own fields, sends it through apiService inside
 * request, and reports the outcome to the caller's callback. Failures go to the third block and
 * never reach the caller as exceptions: single results fall back to null and paged lists to an
 * empty list. Global.userId and Global.userToken are read when each body is built, so they must be
 * set before any call. After a successful identity or profile update, the shared appViewModel
 * reloads user info.
 */
package com.talvolix.viewmodel

import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.AttentUser
import com.zendeno.live.model.entity.Status
import com.zendeno.live.model.entity.UserLevel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody
import unnamed.isNotNullOrEmpty

class UserViewModel : BaseViewModel() {

    /**
     * Shared form for anchor-scoped calls. A null anchorid is sent as an empty value rather than
     * left out, so the anchorid key is always present.
     */
    private fun anchorForm(anchorid: String?) = FormBody.Builder().add("platform", "2")
        .add("uid", Global.userId)
        .add("token", Global.userToken)
        .add("anchorid", anchorid ?: "").build()

    /**
     * The server receives uid, token and anchorid from anchorForm; on failure the callback gets
     * null.
     */
    fun getCode(anchorid: String?, callback: (Status?) -> Unit) {
        request({
            apiService.getCode(anchorForm(anchorid))
        }, {
            callback(it)
        }, {
            callback(null)
        })
    }

    /**
     * Sends only the three common fields; the callback gets the level, or null on failure.
     */
    fun getuserlevelinfo(callback: (UserLevel?) -> Unit) {
        request({
            apiService.getuserlevelinfo(
                FormBody.Builder().add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken).build()
            )
        }, {
            callback(it)
        }, {
            callback(null)
        })
    }

    /**
     * Paged search with a fixed size of 20, so page 3 sends "3" and asks for items 20 at a time.
     * On failure the callback gets an empty list, the same as a page with no matches.
     */
    fun searchAnchor(page: Int, keyword: String?, callback: (ArrayList<AttentUser>) -> Unit) {
        request({
            apiService.searchAnchor(
                FormBody.Builder().add("platform", "2")
                    .add("page", "" + page)
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("keyword", keyword ?: "")
                    .add("size", "20").build()
            )
        }, {
            callback(it)
        }, {
            callback(arrayListOf())
        })
    }

    /**
     * Same paging form as searchAnchor, still 20 per page, but without a keyword.
     */
    fun getFans(page: Int, callback: (ArrayList<AttentUser>) -> Unit) {
        request({
            apiService.getFans(
                FormBody.Builder().add("platform", "2")
                    .add("page", page.toString())
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("size", "20").build()
            )
        }, {
            callback(it)
        }, {
            callback(arrayListOf())
        })
    }

    /**
     * Same form and empty-list fallback as getFans, sent to getAttentAnchors instead.
     */
    fun getAttentAnchors(page: Int, callback: (ArrayList<AttentUser>) -> Unit) {
        request({
            apiService.getAttentAnchors(
                FormBody.Builder().add("platform", "2")
                    .add("page", page.toString())
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("size", "20").build()
            )
        }, {
            callback(it)
        }, {
            callback(arrayListOf())
        })
    }

    /**
     * A null mobile, password or code is sent as an empty string, and the code goes under the key
     * smscode. Success passes the raw response through; failure passes null.
     */
    fun bindPhone(mobile: String?, pwd: String?, code: String?, callback: (Any?) -> Unit) {
        request({
            apiService.bindPhone(
                FormBody.Builder().add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("mobile", mobile ?: "")
                    .add("pwd", pwd ?: "")
                    .add("smscode", code ?: "").build()
            )
        }, {
            callback(it)
        }, {
            callback(null)
        })
    }

    /**
     * Calls the same apiService.getCode as getCode, but this form carries mobile instead of
     * anchorid.
     */
    fun sendCode(mobile: String?, callback: (Status?) -> Unit) {
        request({
            apiService.getCode(
                FormBody.Builder().add("platform", "2")
                    .add("uid", Global.userId)
                    .add("token", Global.userToken)
                    .add("mobile", mobile ?: "").build()
            )
        }, {
            callback(it)
        }, {
            callback(null)
        })
    }

    fun identityAuth(real_name: String?, id_num: String?, id_card_url: String?, callback: (Any?) -> Unit) {
        request({
            apiService.identityAuth(FormBody.Builder().apply {
                add("platform", "2")
                add("uid", Global.userId)
                add("token", Global.userToken)
                add("real_name", real_name ?: "")
                add("id_num", id_num ?: "")
                add("id_card_url", id_card_url ?: "")
            }.build())
        }, {
            // The response body is dropped. Callers receive true on success and null on failure,
            // so a non-null value means success.
            callback(true)
            // Runs after the callback, so refreshed user info arrives after the caller has already
            // handled success.
            appViewModel.getUserInfo()
        }, {
            callback(null)
        })
    }

    fun editUserInfo(
        nick_name: String?, avatar: String?,photos: String?, signature: String?, gender: String?,
        height: String?, weight: String?, constellation: String?, city: String?,
        age: String?, career: String?, callback: (Any?) -> Unit
    ) {
        request({
            apiService.editUserInfo(FormBody.Builder().apply {
                add("platform", "2")
                add("uid", Global.userId)
                add("token", Global.userToken)
                // nick name, avatar and photos are only sent when given
                if (nick_name.isNotNullOrEmpty())
                    add("nick_name", nick_name!!)
                if (avatar.isNotNullOrEmpty())
                    add("avatar", avatar!!)
                if (photos.isNotNullOrEmpty())
                    add("photos", photos!!)
                // From here on every field is always sent, so passing null for gender sends gender
                // as an empty string.
                add("gender", gender ?: "")
                add("height", height ?: "")
                add("weight", weight ?: "")
                add("constellation", constellation ?: "")
                add("city", city ?: "")
                add("age", age ?: "")
                add("career", career ?: "")
                add("signature", signature ?: "")
            }.build())
        }, {
            // Same contract as identityAuth: true, then a user info reload.
            callback(true)
            appViewModel.getUserInfo()
        }, {
            callback(null)
        })
    }

    /**
     * Uses the same anchorForm as getCode; the raw result, or null on failure, reaches the
     * callback.
     */
    fun checkIsMgr(anchorid: String?, callback: (Any?) -> Unit) {
        request({
            apiService.checkIsMgr(anchorForm(anchorid))
        }, {
            callback(it)
        }, {
            callback(null)
        })
    }
}
