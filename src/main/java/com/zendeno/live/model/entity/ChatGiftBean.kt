/*
 * Plain gift record: id is an Int defaulting to 0, and the other fields are nullable strings.
 */
package com.zendeno.live.model.entity

/**
 * 礼物; animat_type "0" static, "1" gif, "2" svga.
 */
class ChatGiftBean {
    var id: Int = 0
    var title: String? = null
    var icon: String? = null
    var price: String? = null
    var animat_type: String? = null
    var animation: String? = null
}
