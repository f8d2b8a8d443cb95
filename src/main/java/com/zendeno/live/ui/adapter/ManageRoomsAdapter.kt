/*
 * Binds each UserRegist into the item_friend row: the avatar, the nickname, and the id after
 * "ID：", so id "1024" shows "ID：1024".
 */
package com.zendeno.live.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadAvatar
import com.zendeno.live.R
import com.zendeno.live.model.entity.UserRegist

/**
 * 我管理的房间：房间所属主播
 */
class ManageRoomsAdapter : BaseQuickAdapter<UserRegist, BaseViewHolder>(R.layout.item_friend) {

    override fun convert(holder: BaseViewHolder, item: UserRegist) {
        holder.loadAvatar(R.id.civ_avatar, item.avatar)
        holder.setText(R.id.tv_name, item.nick_name)
        holder.setText(R.id.tv_id, "ID：${item.id}")
    }
}
