/*
 * Plain comment record: counts and liked are strings, and user is a nested User object.
 */
package com.zendeno.live.model.entity

/**
 * 作品评论
 */
class Comment {
    var id: String? = null
    var uid: String? = null
    var content: String? = null
    var create_time: String? = null
    var like_count: String? = null
    var liked: String? = null
    var user: User? = null
}
