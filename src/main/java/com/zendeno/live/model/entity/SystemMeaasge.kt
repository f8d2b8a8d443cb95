package com.zendeno.live.model.entity

/**
 * 系统消息; id is the paging cursor.
 */
class SystemMeaasge {
    var id: String? = null
    var title: String? = null
    var content: String? = null
    var create_time: String? = null
}
