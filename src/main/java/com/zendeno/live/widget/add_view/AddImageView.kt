/*
 * A three-column RecyclerView that holds picked images in items, with one trailing add cell while
 * items.size is below maxCount. The inner adapter uses view type 0 for positions inside items and
 * 1 for the add cell. The add cell's click runs pick, which opens the PictureSelector gallery
 * limited to the slots left and appends the result. setMaxCount and removeItem change the data and
 * notify the whole adapter. The two delegate fields create and bind the cells.
 */
package com.zendeno.live.widget.add_view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.talvolix.app.util.GlideEngine

/**
 * A grid of picked images followed by an add cell while fewer than maxCount are picked; the add
 * cell opens the gallery for the remaining count.
 */
class AddImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * Contract for the add cell: create its holder, then bind it given its position and this view.
     */
    abstract class AddViewDelegate<VH : ViewHolder> {
        abstract fun onCreateViewHolder(parent: ViewGroup): VH
        abstract fun onBindViewHolder(holder: VH, position: Int, addImageView: AddImageView)
    }

    abstract class ItemViewDelegate<VH : ViewHolder> {
        abstract fun onCreateViewHolder(parent: ViewGroup): VH
        abstract fun onBindViewHolder(holder: VH, media: LocalMedia, addImageView: AddImageView)
    }

    val items: MutableList<LocalMedia> = mutableListOf()
    private var maxCount = 9
    private val addDelegate = InnerAddViewDelegate()
    private val itemDelegate = InnerItemViewDelegate()

    fun setMaxCount(count: Int) {
        maxCount = count
        adapter?.notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        adapter?.notifyDataSetChanged()
    }

    private fun pick() {
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(maxCount - items.size)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null result adds nothing.
                    items.addAll(result.orEmpty())
                    adapter?.notifyDataSetChanged()
                }

                override fun onCancel() {}
            })
    }

    init {
        layoutManager = GridLayoutManager(context, 3)
        adapter = object : Adapter<ViewHolder>() {
            // Example with maxCount 9: 5 items give 6 cells, and 9 items give 9 cells with no add
            // cell.
            override fun getItemCount() = items.size + if (items.size < maxCount) 1 else 0

            override fun getItemViewType(position: Int) = if (position < items.size) 0 else 1

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                if (viewType == 0) itemDelegate.onCreateViewHolder(parent)
                else addDelegate.onCreateViewHolder(parent).apply { itemView.setOnClickListener { pick() } }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                // Item holders are recognised by their class, and any other holder is cast to the
                // add cell's holder.
                if (holder is InnerItemViewDelegate.VH) itemDelegate.onBindViewHolder(holder, items[position], this@AddImageView)
                else addDelegate.onBindViewHolder(holder as InnerAddViewDelegate.VH, position, this@AddImageView)
            }
        }
    }
}
