/*
 * Binds UserRegist entries into anchor rows with avatar and nickname, then fills the hot count and
 * live title when a live record exists, or the signature when it does not. A tap on the avatar
 * opens AnchorCenterActivity with the user's id. A tap elsewhere on the row enters the live room
 * through the live record, or shows a short toast when there is none.
 */
package com.zendeno.live.ui.adapter

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.UserRegist
import com.zendeno.live.ui.act.AnchorCenterActivity
import unnamed.getCountShowStr
import unnamed.getFormatHtml
import unnamed.orDefault

class MatchAnchorAdapter : BaseQuickAdapter<UserRegist, BaseViewHolder>(R.layout.match_anchor_item) {
    override fun convert(holder: BaseViewHolder, item: UserRegist) {
        holder.loadS(com.tyzb.android.R.id.civ_avatar, item.avatar)
        holder.setText(com.tyzb.android.R.id.tv_name, item.nick_name)
        // With a live record, ll_hot and iv_live are shown and the hot count and live title are
        // set. Without one, both are hidden and the signature fills tv_match.
        if (item.live != null) {

            holder.setGone(R.id.ll_hot, false)
            holder.setGone(R.id.iv_live, false)

            holder.setText(R.id.tv_hot, item.live?.hot?.getCountShowStr())
            holder.setText(R.id.tv_match, item.live?.title)

        } else {
            holder.setGone(R.id.ll_hot, true)
            holder.setGone(R.id.iv_live, true)

            // A null profile or signature reaches orDefault as null, and the result is passed
            // through getFormatHtml before display.
            holder.setText(R.id.tv_match, item.profile?.signature.orDefault("暂无签名").getFormatHtml())
        }
        // The avatar has its own listener, so taps on it open the anchor page instead of running
        // the row's live-room action.
        holder.getView<View>(com.tyzb.android.R.id.civ_avatar).setOnClickListener {
            AnchorCenterActivity.nav(context, item.id)
        }
        holder.itemView.setOnClickListener {
            // The toast branch covers item.live being null; otherwise go2LiveRoom receives the
            // adapter's context.
            item.live?.go2LiveRoom(context) ?: ToastUtils.showShort("主播休息中")
        }
    }
}
