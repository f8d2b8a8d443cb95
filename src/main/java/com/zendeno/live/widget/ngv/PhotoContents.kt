/*
 * A ViewGroup that builds its children from its own small Adapter and hands measuring and placing
 * to a NineGridLayoutManager. Setting adapter links the adapter back through host and calls fill,
 * which removes all children, then creates and binds one view per item. The adapter's
 * notifyDataSetChanged runs fill again. onMeasure takes the full width and asks the layout manager
 * for the height of the space inside the padding.
 */
package com.zendeno.live.widget.ngv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.zendeno.live.widget.ngv.layoutmanager.NineGridLayoutManager

/**
 * A picture grid: the adapter makes one view per picture and the layout manager places them.
 */
class PhotoContents @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    abstract class Adapter<VH : ViewHolder> {
        internal var host: PhotoContents? = null
        abstract fun getItemCount(): Int
        abstract fun onCreateViewHolder(parent: ViewGroup, position: Int): VH
        abstract fun onBindViewHolder(viewHolder: VH, position: Int)

        fun notifyDataSetChanged() {
            host?.fill()
        }
    }

    open class ViewHolder(val itemView: View) {
        fun <T : View> findViewById(id: Int): T = itemView.findViewById(id)
    }

    /**
     * The default manager puts no spacing between cells.
     */
    var layoutManager = NineGridLayoutManager(0)
        set(value) {
            field = value
            requestLayout()
        }

    var adapter: Adapter<*>? = null
        set(value) {
            field = value
            value?.host = this
            fill()
        }

    private fun fill() {
        // Views are never reused: every fill starts from an empty group, so each notify recreates
        // all item views.
        removeAllViews()
        @Suppress("UNCHECKED_CAST")
        val contentAdapter = adapter as Adapter<ViewHolder>? ?: return
        for (i in 0 until contentAdapter.getItemCount()) {
            val holder = contentAdapter.onCreateViewHolder(this, i)
            contentAdapter.onBindViewHolder(holder, i)
            addView(holder.itemView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, layoutManager.measure(this, width - paddingLeft - paddingRight) + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutManager.layout(this)
    }
}
