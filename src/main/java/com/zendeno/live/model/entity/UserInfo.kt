/*
 * Holds an author's id, name, avatar, follow and fan counts, and follow flag, all as nullable
 * strings.
 */
package com.zendeno.live.model.entity

/**
 * 作品作者信息
 */
class UserInfo {
    var id: String? = null
    var nick_name: String? = null
    var avatar: String? = null
    var attent_count: String? = null
    var fans_count: String? = null
    var isattent: String? = null
}
