/*
 * Renders each Intimacys entry as an avatar image only, taken from the nested user's avatar.
 */
package com.zendeno.live.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.Intimacys

class PersonalRankAdapter : BaseQuickAdapter<Intimacys, BaseViewHolder>(R.layout.personal_item) {
    override fun convert(holder: BaseViewHolder, item: Intimacys) {
        val view=holder.getView<ImageView>(R.id.avatar_iv);
        // The safe call yields null when user is absent, and R.mipmap.moren is handed to loadS
        // alongside it.
        view.loadS(item.user?.avatar,R.mipmap.moren)

    }


}
