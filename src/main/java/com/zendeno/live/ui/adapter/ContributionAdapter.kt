/*
 * Binds ContributeRank rows into item_contribution. The nickname and avatar are read through
 * item.user, which may be null.
 */
package com.zendeno.live.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadAvatar
import com.zendeno.live.R
import com.zendeno.live.model.entity.ContributeRank

/**
 * Contribution / intimacy ranking rows: place, avatar, nickname and intimacy.
 */
class ContributionAdapter : BaseQuickAdapter<ContributeRank, BaseViewHolder>(R.layout.item_contribution) {
    override fun convert(holder: BaseViewHolder, item: ContributeRank) {
        // The place is 1-based and counts from the row position minus the header rows. For
        // example, with one header, layoutPosition 1 shows "1".
        holder.setText(R.id.tv_rank_no, (holder.layoutPosition - headerLayoutCount + 1).toString())
            .setText(R.id.tv_rank_name, item.user?.nick_name)
            .setText(R.id.tv_rank_intimacy, item.intimacy)
        holder.loadAvatar(R.id.iv_rank_avatar, item.user?.avatar)
    }
}
