/*
 * A single nullable string field holding the balance as text.
 */
package com.zendeno.live.model.entity

/**
 * 送礼后的金币余额
 */
class Gold {
    var gold: String? = null
}
