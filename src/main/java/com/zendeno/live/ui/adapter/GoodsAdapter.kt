/*
 * Shows each ListGood as a card with its first thumbnail, title and plain numeric price, and opens
 * GoodsInfoActivity for that item when the card is tapped.
 */
package com.zendeno.live.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.ListGood
import com.zendeno.live.ui.act.shop.GoodsInfoActivity

class GoodsAdapter : BaseQuickAdapter<ListGood, BaseViewHolder>(R.layout.good_item) {
    override fun convert(holder: BaseViewHolder, item: ListGood) {
        // Only the first entry of the comma-separated thumb_urls is loaded.
        val thumbUrl = item.thumb_urls?.split(",")?.firstOrNull()
        holder.getView<ImageView>(R.id.iv_cover).loadS(thumbUrl)
        holder.setText(com.tyzb.android.R.id.tv_title, item.title)
        holder.setText(com.tyzb.android.R.id.tv_price, item.price.toString())
        holder.itemView.setOnClickListener {
            GoodsInfoActivity.nav(context, item)
        }
    }
}
