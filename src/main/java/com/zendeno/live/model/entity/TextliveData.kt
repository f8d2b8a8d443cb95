package com.zendeno.live.model.entity

/**
 * 文字直播; type is the event code (1 入球, 2 角球, 3 黄牌, 4 红牌 …).
 */
class TextliveData {
    var id: String? = null
    var type: String = ""
    var data: String? = null
}
