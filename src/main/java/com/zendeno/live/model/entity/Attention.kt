/*
 * Carries a single attented integer, which defaults to zero.
 */
package com.zendeno.live.model.entity

data class  Attention(
    val attented:Int = 0,
    )
