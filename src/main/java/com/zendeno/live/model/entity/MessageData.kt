package com.zendeno.live.model.entity

import com.tencent.liteav.demo.play.bean.GiftData
import java.io.Serializable

/**
 * Data of a chat-room IM message: a chat line, a gift or a room notice.
 */
class MessageData : Serializable {
    var chat: MessageChat? = null
    var gift: GiftData? = null
    var notify: Notify? = null

    /**
     * 礼物消息, e.g. "小明 送出 火箭 x2"; empty without a gift.
     */
    val descStr: String
        get() = gift?.let { "${it.sender.nick_name ?: ""} 送出 ${it.title ?: ""} x${it.count ?: "1"}" } ?: ""

    /**
     * A VIP's entry into the room, which also gets the entry animation.
     */
    fun isVipAndMsgEntry() = chat?.vip == true && chat?.message == "进入直播间"

    class MessageChat : Serializable {
        var level: String? = null
        var nick_name: String? = null
        var message: String? = null
        var vip: Boolean = false
        var sender: Sender? = null

        val senderNickname: String?
            get() = sender?.nick_name ?: nick_name

        class Sender : Serializable {
            var id: String? = null
            var avatar: String? = null
            var nick_name: String? = null
            var user_level: Int = 0
            var is_anchor: String? = null
            var vip_date: String? = null
            var vip_level: Int = 0
        }
    }
}
