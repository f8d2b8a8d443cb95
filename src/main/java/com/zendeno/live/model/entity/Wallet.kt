/*
 * Holds one wallet entry's time, type and income as nullable strings.
 */
package com.zendeno.live.model.entity

/**
 * 钱包记录
 */
class Wallet {
    var time: String? = null
    var type: String? = null
    var income: String? = null
}
