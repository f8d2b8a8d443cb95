/*
 * Plain record pairing a uid and an intimacy string with a nested User.
 */
package com.zendeno.live.model.entity

/**
 * 亲密榜
 */
class Intimacys {
    var uid: String? = null
    var intimacy: String? = null
    var user: User? = null
}
