/*
 * Pairs a coin amount with a money amount, both nullable strings.
 */
package com.zendeno.live.model.entity

class MyYouliaoPlan {
    var coin: String? = null
    var money: String? = null
}
