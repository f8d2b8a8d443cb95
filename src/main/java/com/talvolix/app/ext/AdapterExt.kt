/*
 * Extension functions on BaseQuickAdapter that ignore rapid repeat clicks on items and child
 * views, and that fill an adapter from loaded results, showing an empty-state layout when no rows
 * remain. Each click wrapper keeps one top-level timestamp. Every adapter using that wrapper
 * shares it, so a tap on one list can swallow a tap on another list within the interval.
 */
package com.talvolix.app.ext

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvolix.R
import unnamed.addIfNew

/**
 * @describe adapter相关扩展函数
 *
 */
var adapterLastClickTime : Long = 0

/** 防抖item点击事件 **/
fun BaseQuickAdapter<*,*>.setNbOnItemClickListener(
    interval: Long = 1000,
    action:(BaseQuickAdapter<*,*>, View, Int) -> Unit
) = setOnItemClickListener { adapter, view, position ->
    val current = System.currentTimeMillis()
    // A zero timestamp means no click has been accepted yet. With interval 1000, a click 600 ms
    // after the last accepted one is dropped and does not reset the timer.
    if (adapterLastClickTime != 0L && (current-adapterLastClickTime) < interval)
        return@setOnItemClickListener

    // Only accepted clicks move the timestamp, so rejected taps never extend the window.
    adapterLastClickTime = current
    action(adapter, view, position)
}

var adapterChildLastClickTime : Long = 0

/** 防抖item子view点击事件 **/
fun BaseQuickAdapter<*,*>.setNbOnItemChildClickListener(
    interval: Long = 1000,
    action:(BaseQuickAdapter<*,*>, View, Int) -> Unit
) = setOnItemChildClickListener { adapter, view, position ->
    val current = System.currentTimeMillis()
    // This uses the same rule as item clicks, with a separate timestamp for child views.
    if (adapterChildLastClickTime != 0L && (current-adapterChildLastClickTime) < interval)
        return@setOnItemChildClickListener

    adapterChildLastClickTime = current
    action(adapter, view, position)
}

/** 刷新且有新数据时先清空，再追加不重复的数据，数据为空时显示空布局 **/
fun <T> BaseQuickAdapter<T,*>.actionBack(
    refresh: Boolean,
    source: Collection<T>?,
    layoutResId: Int = R.layout.view_empty_data,
) {
    // Clearing happens only on a refresh with a non-null source, so a failed refresh (null) leaves
    // the existing rows in place.
    if (refresh && source != null) {
        val size = data.size
        data.clear()
        if (size > 0) notifyItemRangeRemoved(0, size)
    }
    // Each incoming item goes through addIfNew one at a time.
    source?.forEach { data.addIfNew(it) }
    // An empty result shows the inflated layout instead of notifying a data change.
    if (data.isEmpty()) {
        setEmptyView(View.inflate(recyclerView.context, layoutResId, null))
    } else {
        notifyDataSetChanged()
    }
}

fun <T> BaseQuickAdapter<T,*>.setDataOrEmpty(data: List<T>?, layoutResId: Int = R.layout.view_empty_data) {
    // A MutableList is handed over as-is, any other list is copied, and null stays null.
    setNewInstance(if (data is MutableList<T>) data else data?.toMutableList())
    if (data.isNullOrEmpty()) {
        setEmptyView(View.inflate(recyclerView.context, layoutResId, null))
    }
}
