/*
 * Plain record of one past broadcast, with its times kept as strings.
 */
package com.zendeno.live.model.entity

/**
 * 直播记录
 */
class AnchorHistory {
    var id: String? = null
    var liveid: String? = null
    var title: String? = null
    var start_time: String? = null
    var end_time: String? = null
}
