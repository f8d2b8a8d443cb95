/*
 * Shows Screen rows in two styles: rows with null content are left-aligned 18sp header text from
 * first_word, and rows with content are centered 12sp toggle chips showing short_name_zh. Tapping
 * a chip flips its check_type, redraws that row and reports the checked chips to
 * dataChangeListener. select_all and select_all_cancel set every chip at once and report the same
 * way. The checked list is rebuilt from data on each read, so check_type on the items is the only
 * selection state.
 */
package com.zendeno.live.ui.adapter

import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.App
import com.zendeno.live.R
import com.zendeno.live.model.entity.Screen
import org.jetbrains.anko.textColorResource

class MatchFilterAdapter : BaseQuickAdapter<Screen, BaseViewHolder>(R.layout.screen_item) {
    /**
     * onChange receives the chips whose check_type is true after a tap or a select-all change.
     */
    interface DataChangeListener { fun onChange(select_screens: ArrayList<Screen>) ; fun onSelect(screens: ArrayList<Screen>) }

    var dataChangeListener: DataChangeListener? = null

    /**
     * 根据选中的状态确认要筛选的赛事
     * */
    private val select_screens: ArrayList<Screen>
        get() = data.filter { it.content != null && it.check_type }.toCollection(ArrayList())


    override fun convert(helper: BaseViewHolder, item: Screen) {
        val tv = helper.getView<TextView>(com.talvolix.R.id.tv_content)
        if (item.content == null) {
            tv.text = item.first_word
            // Resource id 0 clears any chip background a recycled view may still carry from a chip
            // row.
            tv.setBackgroundResource(0)
            tv.textSize = 18F
            tv.setTextColor(App.instance.getColor(R.color.black))
            tv.gravity = Gravity.LEFT
        } else {
            tv.gravity = Gravity.CENTER
            tv.text = item.content?.short_name_zh
            tv.textSize = 12F
            if (item.check_type) {
                tv.setBackgroundResource(R.drawable.shape_corner_orange_select)
                tv.setTextColor(App.instance.getColor(R.color.white))
            } else {
                tv.setBackgroundResource(R.drawable.shape_corner_orange_no_select)
                tv.textColorResource = R.color.color_9C9C9C
            }
            tv.setOnClickListener {
                // Flipping the item's own flag is what changes the selection, because the
                // select_screens getter reads check_type from data.
                item.check_type = !item.check_type
                if (item.check_type) {
                    //添加至选中的集合中
                    select_screens.add(item)
                } else {
                    //移除出选中的集合
                    select_screens.remove(item)
                }
                // Only this row is redrawn, so it swaps between the selected and unselected
                // background and text colors.
                notifyItemChanged(data.indexOf(item))
                dataChangeListener?.onChange(select_screens)
            }
        }

    }

    /**
     * 全选赛事
     * */
    fun select_all() {
        // Header rows (content == null) are left out, so they never count as checked.
        data.filter { it.content != null }.forEach {  it.check_type = true; }
        // Every chip may have changed, so all rows are redrawn instead of single positions.
        notifyDataSetChanged()
        dataChangeListener?.onChange(select_screens)
    }

    /**
     * 取消全选
     * */
    fun select_all_cancel() {
        data.filter { it.content != null }.forEach { it.check_type = false; }
        notifyDataSetChanged()
        dataChangeListener?.onChange(select_screens)
    }

}
