/*
 * Holds the fields of a website recommendation and turns them into an OkHttp form body for
 * posting.
 */
package com.zendeno.live.model.entity

import okhttp3.FormBody

data class CommitBean(
    val img: String, //图片url
    val submit_num: String, //用户提交次数
    val content: String, //描述
    val website: String, //网站名
    val website_url: String, //网站url
    val reason: String //推荐理由
){
    /**
     * Adds one form field per property, keyed by the property's own name. Every property is a
     * non-null String, so all six are always sent.
     */
    fun toFormBody() =  FormBody.Builder().apply {
        add("img",img)
        add("submit_num",submit_num)
        add("content",content)
        add("website",website)
        add("website_url",website_url)
        add("reason",reason)
    }.build()
}
