/*
 * Supplies the add tile for the AddImageView list by inflating aiv_item_add for each new holder.
 */
package com.zendeno.live.widget.add_view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendeno.live.R

class InnerAddViewDelegate : AddImageView.AddViewDelegate<InnerAddViewDelegate.VH>() {

    /**
     * Holds no view references, since binding has nothing to set.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup): VH {
        /**
         * The view is not attached here because the RecyclerView attaches it; passing the parent
         * lets its layout params resolve.
         */
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.aiv_item_add, parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int, addImageView: AddImageView) {
        // The add button has no data to bind
    }

}
