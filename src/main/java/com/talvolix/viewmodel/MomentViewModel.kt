/*
 * Loads pages of Trend lists for several moment feeds and publishes each result through one shared
 * LiveData. Every public method builds a form carrying the platform, the current user's uid and
 * token, the page and a fixed size of 20, plus one filter for some feeds. It then hands the
 * matching apiService call to request. A successful call posts the returned list. A failed call
 * posts an empty one, so observers always receive a value.
 */
package com.talvolix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.Trend
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.network.AppException
import okhttp3.FormBody

class MomentViewModel : BaseViewModel() {

    /**
     * All six loaders write here, so each call replaces the previous list. If two calls overlap,
     * whichever finishes last is the value observers keep.
     */
    val data = MutableLiveData<ArrayList<Trend>>()

    /**
     * This is the only loader that checks for a token first. A failed request posts an empty list,
     * which observers cannot tell apart from a genuinely empty page.
     */
    fun getMomentAttent(page: Int) {
        if (Global.hasToken()) {
            request(
                {
                    // The form is built inside the request block, so Global's uid and token are
                    // read when the call runs. For example, page 3 sends page=3 and size=20.
                    val formBody = FormBody.Builder().add("platform", "2")
                        .add("uid", Global.userId).add("token", Global.userToken)
                        .add("page", page.toString()).add("size", "20").build()

                    apiService.getMomentAttent(formBody)
                },
                {
                    //请求成功
                    data.postValue(it)
                },
                {
                    //请求失败
                    data.postValue(arrayListOf())
                }
            )
        } else {
            // Without a token no network call is made, but an empty list is still posted so a
            // waiting observer gets an answer.
            data.postValue(arrayListOf())
        }
    }

    /**
     * Unlike getMomentAttent, this sends the uid and token without checking that a token exists.
     */
    fun getMomentHot(page: Int) {
        request(
            {
                val formBody = FormBody.Builder().add("platform", "2")
                    .add("uid", Global.userId).add("token", Global.userToken)
                    .add("page", page.toString()).add("size", "20").build()

                apiService.getMomentHot(formBody)
            },
            {
                //请求成功
                data.postValue(it)
            },
            {
                //请求失败
                data.postValue(arrayListOf())
            }
        )
    }

    fun getCollection(page: Int) {
        request(
            {
                val formBody = FormBody.Builder().add("platform", "2")
                    .add("uid", Global.userId).add("token", Global.userToken)
                    .add("page", page.toString()).add("size", "20").build()

                apiService.getCollection(formBody)
            },
            {
                //请求成功
                data.postValue(it)
            },
            {
                //请求失败
                data.postValue(arrayListOf())
            }
        )
    }


    fun searchMoment(page: Int, keyword: String) {
        request(
            {
                // The keyword is added as given; FormBody form-encodes it.
                val formBody = FormBody.Builder().add("platform", "2")
                    .add("uid", Global.userId).add("token", Global.userToken)
                    .add("page", page.toString()).add("keyword", keyword).add("size", "20").build()

                apiService.searchMoment(formBody)
            },
            {
                //请求成功
                data.postValue(it)
            },
            {
                //请求失败
                data.postValue(arrayListOf())
            }
        )
    }

    fun getMyTrendList(page: Int, status: String) {
        request(
            {
                // The status string is passed through unchecked.
                val formBody = FormBody.Builder().add("platform", "2")
                    .add("uid", Global.userId).add("token", Global.userToken)
                    .add("page", page.toString()).add("status", status).add("size", "20").build()

                apiService.getMyTrendList(formBody)
            },
            {
                //请求成功
                data.postValue(it)
            },
            {
                //请求失败
                data.postValue(arrayListOf())
            }
        )
    }

    fun getListByUser(page: Int, authorid: String?) {
        request(
            {
                // A null authorid is sent as an empty string, so the field is always present.
                val formBody = FormBody.Builder().add("platform", "2")
                    .add("uid", Global.userId).add("token", Global.userToken)
                    .add("page", page.toString()).add("authorid", authorid ?: "")
                    .add("size", "20").build()

                apiService.getListByUser(formBody)
            },
            {
                //请求成功
                data.postValue(it)
            },
            {
                //请求失败
                data.postValue(arrayListOf())
            }
        )
    }
}
