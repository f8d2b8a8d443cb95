package com.zendeno.live.model.entity

/**
 * 下注金额选项
 */
class GuessPushItem(var price: String, var isChose: Boolean)
