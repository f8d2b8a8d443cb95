/*
 * Holds one comment's summary fields as an immutable data class, with no behaviour beyond
 * generated equality, hashing and copying.
 */
package com.zendeno.live.model.entity

data class CommentBrief(
    val agree_status: Int,
    val avatar: String,
    val content: String,
    val create_time: Long,
    val id: Int,
    val img_url: String,
    val lev1_id: Int,
    val nick_name: String,
    val safe_id: Int,
    val time_diff: String,
    val user_id: Int,
    val video_url: String
)
