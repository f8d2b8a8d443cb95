/*
 * Binds HotLive items into home_item cards, showing the cover, anchor nick name, match title and
 * hot count. A URL thumbnail goes through loadS, and anything else loads the local placeholder
 * through Coil. The companion holds one item decoration that every list using it shares.
 */
package com.talvolix.ui.adapter

import android.graphics.Rect
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.dp_20
import com.talvolix.app.ext.dp_5
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.HotLive
import unnamed.isUrl

class HomeLiveAdapter(data: List<HotLive>? = null) :
    BaseQuickAdapter<HotLive, BaseViewHolder>(R.layout.home_item, data?.toMutableList()) {
    companion object {
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                // The 5dp left and right insets add up to 10dp between side-by-side cards, with
                // 20dp below each card and none above.
                outRect.set(dp_5, 0, dp_5, dp_20)
            }
        }
    }


    override fun convert(holder: BaseViewHolder, item: HotLive) {
        val img = item.thumb
        if (img.isUrl()) {
            holder.getView<ImageView>(R.id.iv_cover).loadS(img)
        } else {
            // no usable cover url: show the placeholder image
            val view = holder.getView<ImageView>(R.id.iv_cover)
            val request = ImageRequest.Builder(view.context)
                .data(R.mipmap.zhanwei)
                .target(view)
                .build()
            view.context.imageLoader.enqueue(request)
        }

        // The name view id comes from com.tyzb.android.R, while the other ids come from this
        // module's R.
        holder.setText(com.tyzb.android.R.id.tv_name, item.anchor?.nick_name)
        holder.setText(R.id.tv_match_name, item.title)
        holder.setText(R.id.tv_hot, item.hotCountShowStr)

    }
}
