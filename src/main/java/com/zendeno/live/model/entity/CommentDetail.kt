/*
 * Holds one comment with its counts, the current user's agree status and an optional nested reply.
 * It can convert itself to a MomentDetail and build count labels for display.
 */
package com.zendeno.live.model.entity

import com.blankj.utilcode.util.GsonUtils
import com.talvolix.app.ext.toJson

data class CommentDetail(
    val agree_count: Int, //点赞数
    val agree_status: Int, //当前用户点赞状态
    val avatar: String,
    val content: String,
    val coumment_count: Int, //评论数
    val create_time: Long,
    val id: Int,
    val img_url: String,
    val nick_name: String,
    val reply: Reply?, //第二级评论
    val reply_id: Int,
    val safe_id: Int,
    val time_diff: String,
    val user_id: Int,
    val video_url: String
) {
    /**
     * Converts by serializing this object to JSON and parsing that text as MomentDetail, so only
     * fields whose JSON names match carry over.
     */
    fun toComment():  MomentDetail{
        return GsonUtils.fromJson<MomentDetail>(this.toJson(), MomentDetail::class.java)
    }
    /**
     * Recomputed on every read, e.g. agree_count 5 gives 点赞(5).
     */
    val agreeCountStr get() = "点赞(${agree_count})"
    val commentCountStr get() = "评论(${coumment_count})"
}
