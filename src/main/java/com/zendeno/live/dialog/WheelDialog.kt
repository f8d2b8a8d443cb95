/*
 * Bottom list dialog. setLabels fills the adapter behind a full-width ListView, and the listener
 * from setOnWheelSelectListener gets each tap's position and label. Taps do not dismiss the
 * dialog.
 */
package com.zendeno.live.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.zendeno.live.R

/** Bottom picker of labels: tapping one reports its position and text. */
class WheelDialog(activity: Activity) : Dialog(activity, R.style.Dialog) {
    private val labels = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1)
    private var onSelect: ((Int, String) -> Unit)? = null

    init {
        setContentView(ListView(activity).apply {
            adapter = labels
            setBackgroundColor(Color.WHITE)
            // The label is read back from the adapter at the tapped position, so it matches the
            // list last passed to setLabels.
            setOnItemClickListener { _, _, position, _ -> onSelect?.invoke(position, labels.getItem(position)!!) }
        })
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setLabels(list: List<String>) {
        labels.clear()
        labels.addAll(list)
    }

    fun setOnWheelSelectListener(listener: (position: Int, item: String) -> Unit) {
        onSelect = listener
    }
}
