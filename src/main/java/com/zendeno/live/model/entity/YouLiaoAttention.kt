/*
 * Groups accounts already followed with recommended ones, both as nullable YouLiaoAttented lists.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * 邮聊推荐关注
 */
class YouLiaoAttention:Serializable {
    var attented: ArrayList<YouLiaoAttented>? = null
    var rec: ArrayList<YouLiaoAttented>? = null
}
