/*
 * Binds one moment comment per row: the author view, relative time, content, like count and, when
 * present, the reply count. The like count is also a tap target that sends a like for a comment
 * not yet liked and updates the row from the result.
 */
package com.zendeno.live.ui.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.appViewModel
import com.talvolix.app.ext.jumpByLoginOr
import com.zendeno.live.model.entity.MomentDetail
import com.zendeno.live.util.FormatCurrentData
import com.zendeno.live.widget.UserInfoView
import me.hgj.jetpackmvvm.ext.view.visible

class CommentAdapter :
    BaseQuickAdapter<MomentDetail, BaseViewHolder>(com.zendeno.live.R.layout.comment_item) {

    override fun convert(holder: BaseViewHolder, comment: MomentDetail) {
        // The holder is never recycled, so the reply count made visible below stays tied to this
        // comment.
        holder.setIsRecyclable(false)
        val userInfo = holder.getView<UserInfoView>(com.tyzb.android.R.id.userInfo)
        userInfo.setData(comment.user)
        val tvTime = holder.getView<TextView>(com.tyzb.android.R.id.tv_time)
        tvTime.text = FormatCurrentData.getTimeRange2(comment.create_time)
        holder.setText(com.talvolix.R.id.tv_content, comment.contentStr)
        val tvZanNum = holder.getView<TextView>(com.tyzb.android.R.id.tv_zan_num)
        tvZanNum.text = comment.like_count
        if (comment.reply_count > 0) {
            val tvRemessageNum = holder.getView<TextView>(com.zendeno.live.R.id.tv_remessage_num)
            tvRemessageNum.visible()
            // A reply_count of 3, for example, shows as "3条回复".
            tvRemessageNum.text = "${comment.reply_count}条回复"
        }

        tvZanNum.setOnClickListener {
            // An already liked comment only shows a short toast; otherwise the like request runs
            // inside jumpByLoginOr.
            if (comment.isZanned) {
                ToastUtils.showShort("已赞")
            } else {
                context.jumpByLoginOr {
                    appViewModel.likeMomentComment(comment.id) {
                        // On success the count shows the value from the response, liked becomes
                        // "1" and the view is selected.
                        tvZanNum.text = it?.like_count?.toString()
                        comment.liked = "1"
                        tvZanNum.isSelected = true
                    }
                }
            }
        }
        tvZanNum.isSelected = comment.isZanned
    }
}
