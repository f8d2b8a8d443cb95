/*
 * Plain anchor record whose profile is a nested Profile object.
 */
package com.zendeno.live.model.entity

/**
 * 主播基本信息
 */
class AnchorInfo {
    var id: String? = null
    var nick_name: String? = null
    var avatar: String? = null
    var anchor_level: String? = null
    var profile: Profile? = null
}
