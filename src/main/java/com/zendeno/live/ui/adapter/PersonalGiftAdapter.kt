/*
 * Shows each GiftShow as just its icon loaded into ivPic, with no text or click handling bound in
 * this adapter.
 */
package com.zendeno.live.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.GiftShow

class PersonalGiftAdapter : BaseQuickAdapter<GiftShow, BaseViewHolder>(R.layout.personal_gift_item) {
    override fun convert(holder: BaseViewHolder, item: GiftShow) {
        val view=holder.getView<ImageView>(R.id.ivPic);
        view.loadS(item.icon)

    }


}
