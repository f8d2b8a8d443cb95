/*
 * Wraps the mall's order and address requests: each method builds a form body that starts with
 * platform "2" and the uid and token read from Global at call time, adds its own fields, and
 * passes the matching apiService call to request. The success branch hands the response to the
 * caller's callback, and the error branch calls that same callback with null, so callers read null
 * as failure. No state is kept between calls, so the methods can run in any order.
 */
package com.talvolix.viewmodel

import com.talvolix.app.Global
import com.talvolix.app.network.ApiService
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.Address
import com.zendeno.live.model.entity.OrderInfo
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class MallViewModel : BaseViewModel() {
    /**
     * A null goodsid or address_id is sent as an empty string, but a null count is sent as the
     * text "null" because toString is called on the nullable Int; a count of 3 is sent as "3".
     */
    fun buyGoods(goodsid: String?, count: Int?, address_id: String?, callback: (Any?) -> Unit) {
        request({
            //添加请求参数
            val param = FormBody.Builder()
                .add("platform","2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("goodsid", goodsid ?: "")
                .add("count",count.toString())
                .add("address_id", address_id ?: "")
                .build()

            //发起请求
            apiService.buyGoods(param)
        }, {
            //成功回调
            callback.invoke(it)
        }, error = {
            //失败回调
            callback.invoke(null)
        })
    }

    /**
     * On error the callback receives null rather than an empty list, so callers must null-check
     * before reading addresses.
     */
    fun getUserAddressList(callback: (ArrayList<Address>?) -> Unit) {
        request({
            //添加请求参数
            val param = FormBody.Builder()
                .add("platform","2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .build()

            //发起请求
            apiService.getUserAddressList(param)
        }, {
            //成功回调
            callback.invoke(it)
        }, error = {
            //失败回调
            callback.invoke(null)
        })
    }

    /**
     * A null addressid is sent as an empty field value rather than being left out of the form.
     */
    fun delAddress(addressid: String?, callback: (Any?) -> Unit) {
        request({
            //添加请求参数
            val param = FormBody.Builder()
                .add("platform","2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("addressid", addressid ?:"")
                .build()

            //发起请求
            apiService.delAddress(param)
        }, {
            //成功回调
            callback.invoke(it)
        }, error = {
            //失败回调
            callback.invoke(null)
        })
    }

    /**
     * Every Address field goes through toString, so any null field is sent as the text "null"
     * instead of an empty value, and is_default is sent in its toString form.
     */
    fun addAddress(address:Address,callback: (Any?) -> Unit) {
        request({
            //添加请求参数
            val param = FormBody.Builder()
                .add("platform","2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("province", address.province.toString())
                .add("city", address.city.toString())
                .add("district", address.district.toString())
                .add("address", address.address.toString())
                .add("name", address.name.toString())
                .add("mobile", address.mobile.toString())
                .add("is_default", address.is_default.toString())
                .build()

            //发起请求
            apiService.addAddress(param)
        }, {
            //成功回调
            callback.invoke(it)
        }, error = {
            //失败回调
            callback.invoke(null)
        })
    }

    /**
     * Sends the same fields as addAddress plus addressid from address.id, which selects the stored
     * address to change; keep both field lists in step when Address gains or loses fields.
     */
    fun editAddress(address:Address,callback: (Any?) -> Unit) {
        request({
            //添加请求参数
            val param = FormBody.Builder()
                .add("platform","2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("addressid", address.id.toString())
                .add("province", address.province.toString())
                .add("city", address.city.toString())
                .add("district", address.district.toString())
                .add("address", address.address.toString())
                .add("name", address.name.toString())
                .add("mobile", address.mobile.toString())
                .add("is_default", address.is_default.toString())
                .build()

            //发起请求
            apiService.editAddress(param)
        }, {
            //成功回调
            callback.invoke(it)
        }, error = {
            //失败回调
            callback.invoke(null)
        })
    }

    /**
     * type is sent unchanged and page is passed through as given, while size is always
     * ApiService.PAGE_SIZE, so the caller steps page itself to fetch further orders.
     */
    fun getOrderList(type:String,page:Int, callback: (ArrayList<OrderInfo>?) -> Unit) {
        request({
            //添加请求参数
            val param = FormBody.Builder()
                .add("platform","2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("type",  type.toString())
                .add("page",  page.toString())
                .add("size", ApiService.PAGE_SIZE.toString())
                .build()

            //发起请求
            apiService.getOrderList(param)
        }, {
            //成功回调
            callback.invoke(it)
        }, error = {
            //失败回调
            callback.invoke(null)
        })
    }
}
