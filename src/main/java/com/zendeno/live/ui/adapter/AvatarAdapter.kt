/*
 * Binds UserRegist items to avatar_item rows by loading each item's avatar into the row's
 * civ_avatar ImageView; the list passed in reaches the base adapter through toArrayList.
 */
package com.zendeno.live.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadAvatar
import com.zendeno.live.R
import com.zendeno.live.model.entity.UserRegist
import unnamed.toArrayList

class AvatarAdapter(
        data: MutableList<UserRegist>,
): BaseQuickAdapter<UserRegist, BaseViewHolder>(R.layout.avatar_item,data.toArrayList()) {

    override fun convert(holder: BaseViewHolder, item: UserRegist) {
        holder.getView<ImageView>(com.tyzb.android.R.id.civ_avatar).loadAvatar(item.avatar)
    }
}
