/*
 * Shows each string of the goods detail picture list as one image, passing it to loadS unchanged.
 */
package com.zendeno.live.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.zendeno.live.R

class GoodsInfoPicAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.goods_pic) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.iv_pics).loadS(item)

    }
}
