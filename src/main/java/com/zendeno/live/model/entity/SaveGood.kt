package com.zendeno.live.model.entity

/**
 * 购物车里的一项: goods id and count.
 */
data class SaveGood(val id: String? = null, var count: Int = 0)
