/*
 * Binds each AnchorHistory into the item_record row: the title, the room id after "房间号：", and the
 * start and end times joined by "至".
 */
package com.zendeno.live.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendeno.live.R
import com.zendeno.live.model.entity.AnchorHistory

class AnchorHistoryAdapter : BaseQuickAdapter<AnchorHistory, BaseViewHolder>(R.layout.item_record) {

    override fun convert(holder: BaseViewHolder, item: AnchorHistory) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, "房间号：${item.liveid}")
        holder.setText(R.id.tv_time, "${item.start_time} 至 ${item.end_time}")
    }
}
