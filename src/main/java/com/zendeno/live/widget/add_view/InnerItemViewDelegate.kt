/*
 * Builds the image tiles for the AddImageView list. Each holder keeps its cover and delete views.
 * Binding loads the media path into the cover and makes the delete icon remove the tile's item.
 */
package com.zendeno.live.widget.add_view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.talvolix.app.ext.loadS
import com.zendeno.live.R

class InnerItemViewDelegate : AddImageView.ItemViewDelegate<InnerItemViewDelegate.VH>() {
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both ids must exist in aiv_item_image, or the non-null property fails when the holder is
         * created.
         */
        val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        val ivDel: ImageView = itemView.findViewById(R.id.ivDel)
    }

    override fun onCreateViewHolder(parent: ViewGroup): VH {
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.aiv_item_image, parent, false))
    }

    override fun onBindViewHolder(holder: VH, media: LocalMedia, addImageView: AddImageView) {
        holder.ivCover.loadS(media.path)
        // The position is read at click time, not bind time, so after earlier tiles are removed
        // the tap still targets this tile's current slot.
        holder.ivDel.setOnClickListener { addImageView.removeItem(holder.adapterPosition) }
    }
}
