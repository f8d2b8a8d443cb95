package com.zendeno.live.model.entity

import java.io.Serializable
import unnamed.safeToDouble

/**
 * 商品; thumb_urls and info_urls are comma lists. count and isCheck are the cart's own.
 */
class ListGood : Serializable {
    var id: String? = null
    var title: String? = null
    var price: String? = null
    var stock: String? = null
    var limit_count: Int = 0
    var thumb_urls: String? = null
    var info_urls: String? = null
    var category: ShopCategory? = null
    var count: Int = 1
    var isCheck: Boolean = false

    val totalPrice: Double
        get() = price.safeToDouble() * count
}
