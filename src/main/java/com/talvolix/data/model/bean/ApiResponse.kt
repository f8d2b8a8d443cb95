/*
 * Wraps a server reply as status, message and payload for the network base class, which treats
 * status 0 as success.
 */
package com.talvolix.data.model.bean

import me.hgj.jetpackmvvm.network.BaseResponse

data class ApiResponse<T>(
    val status: Int,
    val msg: String,
    val data: T
) : BaseResponse<T>() {
    override fun isSuccess() = status == 0
    override fun getResponseCode(): Int = status
    override fun getResponseData(): T = data
    override fun getResponseMsg(): String = msg

}
