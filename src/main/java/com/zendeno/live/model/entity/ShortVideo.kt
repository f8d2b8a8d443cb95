/*
 * Holds one short video's ids, title, thumbnail and video URLs, and its like and comment counts as
 * nullable strings, with its author as a nested User.
 */
package com.zendeno.live.model.entity

/**
 * 短视频作品
 */
class ShortVideo {
    var id: String? = null
    var uid: String? = null
    var title: String? = null
    var thumb_url: String? = null
    var video_url: String? = null
    var like_count: String? = null
    var comment_count: String? = null
    var user: User? = null
}
