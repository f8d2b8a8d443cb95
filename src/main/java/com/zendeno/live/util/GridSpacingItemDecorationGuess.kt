/*
 * Adds the same inset of 5 dp, converted to whole pixels, on every side of each item, so
 * neighbouring chips end up twice that apart.
 */
package com.zendeno.live.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even gaps around the chips of a grid. */
class GridSpacingItemDecorationGuess(context: Context) : RecyclerView.ItemDecoration() {
    private val space = (5 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
