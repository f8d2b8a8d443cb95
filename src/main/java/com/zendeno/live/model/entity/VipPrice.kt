/*
 * Holds one VIP offer's id, title and price as nullable strings.
 */
package com.zendeno.live.model.entity

/**
 * VIP 价格
 */
class VipPrice {
    var id: String? = null
    var title: String? = null
    var price: String? = null
}
