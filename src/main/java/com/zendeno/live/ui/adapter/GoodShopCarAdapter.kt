/*
 * Binds shopping-cart goods into rows with a thumbnail, title, price, quantity editor and check
 * box, and keeps each ListGood's count and isCheck matched to its row. A quantity change is
 * written to the item, sent to AddCartUtils.editCartGood and reported through numChange. A tap on
 * the check area flips isCheck. Outside edit mode, singleChose then recomputes every item's check
 * by id and redraws the list. After each tap the listener gets checkAll with whether every item is
 * now checked, and getResults collects the checked items.
 */
package com.zendeno.live.ui.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.ListGood
import com.zendeno.live.util.AddCartUtils
import com.zendeno.live.widget.EditNumView

class GoodShopCarAdapter : BaseQuickAdapter<ListGood, BaseViewHolder>(R.layout.shop_car_child_item) {

    /**
     * When false, a tap on a row's check area goes through singleChose; when true, several rows
     * can stay checked at once.
     */
    var isEditMode = false

    var checkChangeListener: ChildCheckChangeListener? = null

    override fun convert(holder: BaseViewHolder, item: ListGood) {
        // thumb_urls is a comma-separated list and only its first entry is shown; a null field
        // passes null to loadS.
        val thumbUrl = item.thumb_urls?.split(",")?.firstOrNull()
        holder.getView<ImageView>(com.tyzb.android.R.id.iv_pic).loadS(thumbUrl)
        holder.setText(com.tyzb.android.R.id.tv_title, item.title)
        holder.setText(com.tyzb.android.R.id.tv_price, "${item.price}球币")
        var editNumView = holder.getView<EditNumView>(R.id.edit_num)
        editNumView.result = item.count
        editNumView.default_result = 1
        editNumView.max_result = item.limit_count
        // The callback edits the bound item itself, so the adapter's data already holds the new
        // count before the cart is updated and the listener is told.
        editNumView.setGetNumListener {
            item.count = it
            AddCartUtils.editCartGood(item, it)
            checkChangeListener?.numChange(item)

        }
        holder.getView<CheckBox>(com.tyzb.android.R.id.cb_all).isChecked = item.isCheck
        holder.getView<RelativeLayout>(com.tyzb.android.R.id.rl_check).setOnClickListener {
            // The new state is read from the CheckBox, which was set from item.isCheck when the
            // row was bound.
            if (holder.getView<CheckBox>(com.tyzb.android.R.id.cb_all).isChecked) {
                holder.getView<CheckBox>(com.tyzb.android.R.id.cb_all).isChecked = false
                item.isCheck = false
            } else {
                holder.getView<CheckBox>(com.tyzb.android.R.id.cb_all).isChecked = true
                item.isCheck = true
            }

            if (!isEditMode) {
                singleChose(item)
            }
            // Sent after each tap, with true only when no item in data is unchecked.
            checkChangeListener?.checkAll(checkChangeResult())
            checkChangeListener?.numChange(item)

        }

    }

    interface ChildCheckChangeListener {

        fun checkAll(all_check: Boolean)

        fun numChange(listGood: ListGood)
    }

    /**
     * Builds a new list of checked items in adapter order; it is empty when nothing is checked.
     */
    fun getResults(): ArrayList<ListGood> {
        val checkedGoods = arrayListOf<ListGood>()
        data.forEach {
            if (it.isCheck)
                checkedGoods.add(it)
        }
        return checkedGoods
    }


    /**
     * Returns true for an empty data list, because the loop finds no unchecked item.
     */
    fun checkChangeResult(): Boolean {
        for (listGood in data) {
            if (!listGood.isCheck) {
                return false
            }
        }
        return true

    }

    fun singleChose(listGood: ListGood) {
        data.forEach {
            it.isCheck = it.id == listGood.id
        }
        // A full refresh is needed because rows other than the tapped one change their check
        // state.
        notifyDataSetChanged()
    }

}
