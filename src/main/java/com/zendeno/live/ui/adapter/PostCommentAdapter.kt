/*
 * Binds one post comment row. Avatar, nickname, relative time and body come straight from
 * CommentDetail, and the like and comment counts use its preformatted strings. Three text views
 * get left-side icons sized from dp_18.
 */
package com.zendeno.live.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.dp_18
import com.talvolix.app.ext.loadAvatar
import com.zendeno.live.R
import com.zendeno.live.model.entity.CommentDetail
import unnamed.setDrawableLeft

class PostCommentAdapter : BaseQuickAdapter<CommentDetail, BaseViewHolder>(R.layout.item_post_comment) {

    override fun convert(holder: BaseViewHolder, item: CommentDetail) {
        holder.loadAvatar(com.tyzb.android.R.id.civ_avatar, item.avatar)
        holder.setText(com.tyzb.android.R.id.tv_name, item.nick_name)
        holder.setText(com.tyzb.android.R.id.tv_time, item.time_diff)
        holder.setText(com.talvolix.R.id.tv_content, item.content)
        val tvZan = holder.getView<TextView>(R.id.tvZan)
        val tvComment = holder.getView<TextView>(R.id.tvComment)
        // tvReply gets no text here, only its icon below.
        val tvReply = holder.getView<TextView>(R.id.tvReply)
        tvZan.text = item.agreeCountStr
        tvComment.text = item.commentCountStr

        tvZan.setDrawableLeft(R.mipmap.ic_zan2, dp_18, dp_18)
        // The comment icon keeps a 50:46 width-to-height ratio using integer math. For example, if
        // dp_18 were 36 px, the height would be 36 * 46 / 50 = 1656 / 50 = 33 px.
        tvComment.setDrawableLeft(R.mipmap.ic_comment2, dp_18, dp_18 * 46 / 50)
        tvReply.setDrawableLeft(R.mipmap.ic_edit, dp_18, dp_18)
    }
}
