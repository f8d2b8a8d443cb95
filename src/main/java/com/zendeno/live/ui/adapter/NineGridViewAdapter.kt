/*
 * Shows a list of image URL strings in a PhotoContents grid. The adapter owns one mutable list and
 * edits it in place. It picks each holder's layout from the current item count. It binds every
 * cell to an image load plus a click that opens a PictureSelector preview of all images.
 */
package com.zendeno.live.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.widget.ngv.PhotoContents
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.talvolix.app.util.GlideEngine
import me.hgj.jetpackmvvm.ext.view.clickNoRepeat
import unnamed.toArrayList

class NineGridViewAdapter(private val datas: MutableList<String>) : PhotoContents.Adapter<NineGridViewAdapter.ViewHolder>() {

    /**
     * Clears the list first, then reuses addMore, so a null argument leaves the grid empty but
     * still refreshed.
     */
    fun updateData(datas: MutableList<String>?) {
        this.datas.clear()
        addMore(datas)
    }

    /**
     * Appends only a non-null argument, but notifyDataSetChanged runs either way.
     */
    fun addMore(datas: MutableList<String>?) {
        if (datas != null) {
            this.datas.addAll(datas)
        }
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : PhotoContents.ViewHolder(view) {
        val iv: ImageView = findViewById(R.id.iv_img)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The layout depends on the total count, not the position: with exactly one image the single
     * layout is used, otherwise the regular cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        //下面视情况而定
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                if (getItemCount() == 1) R.layout.item_img_single
                else R.layout.item_img, parent, false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.iv.loadS(datas[position])
        // Each URL is wrapped as JPEG-typed LocalMedia so the preview pages through every image
        // and opens at this cell's position.
        viewHolder.iv.clickNoRepeat { v ->
            PictureSelector.create(v.context).openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .startActivityPreview(position, false, datas.map { LocalMedia.generateLocalMedia(it, PictureMimeType.ofJPEG()) }
                    .toArrayList())

        }

    }

}
