/*
 * Binds each SystemMeaasge into the item_record row, putting title, content and create_time
 * unchanged into the title, content and time views.
 */
package com.zendeno.live.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendeno.live.R
import com.zendeno.live.model.entity.SystemMeaasge

class SystemMessageAdapter : BaseQuickAdapter<SystemMeaasge, BaseViewHolder>(R.layout.item_record) {

    override fun convert(holder: BaseViewHolder, item: SystemMeaasge) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.content)
        holder.setText(R.id.tv_time, item.create_time)
    }
}
