package com.zendeno.live.widget.ngv.layoutmanager

import android.view.View
import android.view.ViewGroup

/**
 * Lays pictures out nine-grid style with [spacing] px between cells: a single picture keeps its
 * own size, four go 2 x 2, any other count fills rows of three square cells.
 */
class NineGridLayoutManager(private val spacing: Int) {
    private var cell = 0
    private var columns = 3

    /** Measures the children for [width] and returns the height they need. */
    fun measure(parent: ViewGroup, width: Int): Int {
        val count = parent.childCount
        if (count == 0) return 0
        if (count == 1) {
            val child = parent.getChildAt(0)
            child.measure(
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), 0, child.layoutParams.width),
                ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, child.layoutParams.height)
            )
            return child.measuredHeight
        }
        columns = if (count == 4) 2 else 3
        cell = (width - spacing * 2) / 3
        val spec = View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY)
        for (i in 0 until count) parent.getChildAt(i).measure(spec, spec)
        val rows = (count + columns - 1) / columns
        return rows * cell + (rows - 1) * spacing
    }

    fun layout(parent: ViewGroup) {
        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            val left = parent.paddingLeft + if (count == 1) 0 else (i % columns) * (cell + spacing)
            val top = parent.paddingTop + if (count == 1) 0 else (i / columns) * (cell + spacing)
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }
}
