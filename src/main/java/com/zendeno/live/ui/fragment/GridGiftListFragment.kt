/*
 * A pager page that lists gifts in a four-column grid and reports the tapped gift to the listener
 * given at construction. setGiftList fills the gifts list that giftAdapter was built on. selected
 * holds the layout position of the marked cell, or -1 for none. A tap stores the position, rebinds
 * every cell so only that one is marked, then calls listener.selectedGift.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.tencent.liteav.demo.play.bean.GiftData
import com.zendeno.live.R

/**
 * One page of the gift sheet: up to 8 gifts in 4 columns; a tap marks the gift and hands it to the
 * listener.
 */
class GridGiftListFragment(private val listener: ChatFragment.OnGiftSelectListener) : Fragment() {

    private val gifts = ArrayList<GiftData>()
    private var selected = -1

    /**
     * This only changes the backing list and makes no notify call, so gifts set after the grid is
     * bound appear only on its next rebind.
     */
    fun setGiftList(giftList: ArrayList<GiftData>) {
        gifts.clear()
        gifts.addAll(giftList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = giftAdapter
        }

    private val giftAdapter = object : BaseQuickAdapter<GiftData, BaseViewHolder>(R.layout.item_grid_gift, gifts) {
        override fun convert(holder: BaseViewHolder, item: GiftData) {
            holder.getView<ImageView>(R.id.iv_grid_gift).loadS(item.icon)
            holder.setText(R.id.tv_grid_gift_name, item.title)
                .setText(R.id.tv_grid_gift_price, item.price)
            holder.itemView.isSelected = holder.layoutPosition == selected
            holder.itemView.setOnClickListener {
                selected = holder.layoutPosition
                notifyDataSetChanged()
                listener.selectedGift(item)
            }
        }
    }
}
