package com.zendeno.live.model.entity

/**
 * One row of the follow, fans and anchor-search lists; isattent "1" means followed.
 */
class AttentUser {
    var id: String? = null
    var nick_name: String? = null
    var avatar: String? = null
    var user_level: String? = null
    var anchor_level: String? = null
    var is_anchor: String? = null
    var isattent: String? = null
    var profile: Profile? = null
}
