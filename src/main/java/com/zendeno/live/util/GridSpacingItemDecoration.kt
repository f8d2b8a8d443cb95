/*
 * Gives each grid cell offsets so that the outer edges and the inner gaps are all spacing wide.
 */
package com.zendeno.live.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvolix.app.ext.dp2px

/**
 * Even gaps around and between the cells of a grid; the column count comes from its GridLayoutManager.
 */
class GridSpacingItemDecoration(private val spacing: Int = dp2px(10)) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Example with spacing 10 and 3 columns: column 0 gets left 10 and right 3, column 1 gets
        // left 7 and right 6, and column 2 gets left 4 and right 10. Each inner gap therefore adds
        // up to 10.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.top = if (position < spanCount) spacing else 0
        outRect.bottom = spacing
    }
}
