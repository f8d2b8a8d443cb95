/*
 * Binds UserRegist items into recommend_live_item cells by loading the avatar through Coil,
 * setting the nick name and showing the live badge. The moren placeholder shows while the avatar
 * loads.
 */
package com.talvolix.ui.adapter

import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendeno.live.R
import com.zendeno.live.model.entity.UserRegist

class HomeRecommendAnchorAdapter(data: List<UserRegist>?) :
    BaseQuickAdapter<UserRegist, BaseViewHolder>(
        R.layout.recommend_live_item,
        data?.toMutableList()
    ) {


    override fun convert(helper: BaseViewHolder, item: UserRegist) {
        val headImg = helper.getView<ImageView>(R.id.head_iv)
        val url = item.avatar
        val request = ImageRequest.Builder(headImg.context)
            .data(url)
            .target(headImg)
            .placeholder(R.mipmap.moren)
            .build()
        headImg.context.imageLoader.enqueue(request)
        helper.setText(com.tyzb.android.R.id.tv_name, item.nick_name)
        // The badge is visible only when the user has a non-null live entry, so anchors who are
        // not broadcasting show no badge.
        helper.setVisible(R.id.iv_on_live,item.live!=null)
    }



}
