package com.zendeno.live.model.entity

import unnamed.toBoolean

/**
 * 动态评论; touser is set on a reply to another user.
 */
class MomentDetail {
    var id: String? = null
    var uid: String? = null
    var content: String? = null
    var create_time: String? = null
    var like_count: String? = null
    var liked: String? = null
    var reply_count: Int = 0
    var user: User? = null
    var touser: User? = null

    /**
     * e.g. "回复 小明：好球" for a reply, else the content itself.
     */
    val contentStr: String
        get() = touser?.nick_name?.let { "回复 $it：${content ?: ""}" } ?: content ?: ""

    val isZanned: Boolean
        get() = liked.toBoolean()
}
