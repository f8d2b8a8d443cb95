package com.zendeno.live.model.entity

/**
 * A gift to animate: type 0 static, 1 animated with swf (swftype 0 gif, 1 svga).
 */
class ChatReceiveGiftBean {
    var uid: String? = null
    var avatar: String? = null
    var user_nickname: String? = null
    var level: Int = 0
    var giftId: String? = null
    var giftcount: Int = 0
    var giftname: String? = null
    var gifticon: String? = null
    var type: Int = 0
    var swf: String? = null
    var swftype: Int = 0
}
