/*
 * Holds one goods category's id and title as nullable strings, and implements Serializable.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * 商品分类
 */
class ShopCategory : Serializable {
    var id: String? = null
    var title: String? = null
}
