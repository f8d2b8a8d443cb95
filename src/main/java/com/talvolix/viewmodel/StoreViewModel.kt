/*
 * Fetches store categories and product lists from the backend. Each method builds a form body with
 * the platform field and with the user id and token read from Global at call time. It runs the API
 * call through the base view model's request and hands the parsed list to the caller's callback.
 */
package com.talvolix.viewmodel

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.ListGood
import com.zendeno.live.model.entity.ShopCategory
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class StoreViewModel : BaseViewModel()
{
    fun getShopCategorys(callback : (ArrayList<ShopCategory>?) -> Unit)
    {
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .build()

            apiService.getCategorys(body)
        }, {
            callback(it)
        }, {

            // On failure the callback gets null, so callers must treat null as an error and not as
            // an empty list.
            callback(null)

        },true)
    }

    fun getRelateGoods(page : Int , categoryid : String?,callback : (ArrayList<ListGood>) -> Unit)
    {
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("categoryid", categoryid ?: "")
                .add("page", page.toString())
                .add("size", "20")
                .build()

            apiService.getRelateGoods(body)
        }, {
            // Only a success handler is given, so this callback is not called when the request
            // fails.
            callback(it)
        })
    }

    fun getGoodsList(page : Int , categoryid : String?,callback : (ArrayList<ListGood>) -> Unit)
    {
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("categoryid", categoryid ?: "")
                .add("page", page.toString())
                .add("size", "20")
                .build()

            // This works the same as getRelateGoods and differs only in the endpoint it calls.
            apiService.getGoodsList(body)
        }, {
            callback(it)
        })
    }

    fun getGoodsByIds(ids : String? ,callback : (ArrayList<ListGood>?) -> Unit)
    {
        request({
            val body = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("ids", ids ?: "")
                .build()
            apiService.getGoodsByIds(body)
        }, {
            callback(it)
        }, {

            // As with categories, a failed lookup gives the callback null.
            callback(null)

        },true)
    }
}
