/*
 * Plain record of nullable strings, with create_time kept as unparsed text.
 */
package com.zendeno.live.model.entity

/**
 * 邀请记录
 */
class InviteAgent {
    var id: String? = null
    var nick_name: String? = null
    var avatar: String? = null
    var create_time: String? = null
}
