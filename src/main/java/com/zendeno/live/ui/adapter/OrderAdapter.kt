/*
 * Binds each OrderInfo into a product row showing thumbnail, title, price, quantity, order number
 * and status text.
 */
package com.zendeno.live.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.OrderInfo

class OrderAdapter : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.good_info_item) {

    override fun convert(holder: BaseViewHolder, item: OrderInfo) {
        // goods_thumb can hold several comma-separated URLs and only the first is loaded, e.g.
        // "a.jpg,b.jpg" loads a.jpg. A null field passes null on.
        holder.getView<ImageView>(com.tyzb.android.R.id.iv_pic).loadS(item.goods_thumb?.split(",")?.firstOrNull())
        holder.setText(com.tyzb.android.R.id.tv_title, item.goods_title)
        // The price string is concatenated with the 球币 unit as plain text.
        holder.setText(com.tyzb.android.R.id.tv_price, item.price + " 球币")
        holder.setText(com.tyzb.android.R.id.tv_count, "x" + item.count)
        holder.setText(R.id.tv_order_num, "订单编号:" + item.order_no)
        holder.setText(R.id.tv_order_status, item.statusStr)
    }
}
