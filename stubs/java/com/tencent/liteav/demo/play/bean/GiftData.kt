// Stand-in for the player demo's GiftData (an app-side module, never published): the Gson bean of a gift, with the fields this app reads.
package com.tencent.liteav.demo.play.bean

/** A gift: from the gift list, or sent in a live room (then with its sender and count). */
class GiftData {
    var id: String? = null
    var title: String? = null
    var icon: String? = null
    var price: String? = null
    var animation: String? = null
    /** "0" static icon, "1" gif animation, "2" SVGA animation. */
    var animat_type: String? = null
    var count: String? = null
    var sender: Sender = Sender()

    class Sender {
        var id: String? = null
        var avatar: String? = null
        var nick_name: String? = null
        var user_level: String? = null
    }
}
