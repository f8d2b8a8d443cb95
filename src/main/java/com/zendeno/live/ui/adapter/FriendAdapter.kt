/*
 * Binds one contact row: the avatar is loaded from avatarUrl with a default image, the name comes
 * from showName, and the contact id is shown as text.
 */
package com.zendeno.live.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean
import me.hgj.jetpackmvvm.ext.showName

class FriendAdapter : BaseQuickAdapter<ContactItemBean, BaseViewHolder>(R.layout.item_friend) {

    override fun convert(holder: BaseViewHolder, item: ContactItemBean) {
        holder.loadS(com.tyzb.android.R.id.civ_avatar,item.avatarUrl,R.mipmap.ic_avatar_def)
        holder.setText(com.tyzb.android.R.id.tv_name, item.showName)
        holder.setText(com.tyzb.android.R.id.tv_id, item.id)
    }
}
