/*
 * Binds MatchList items into fixed-width item_top_match cards showing both team logos, team names,
 * the event name and the match time. Logos fall back to team_placeholder.
 */
package com.talvolix.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.MatchList
import me.hgj.jetpackmvvm.ext.util.getScreenWidth

class HomeTopMatchAdapter(data: List<MatchList>?) :
    BaseQuickAdapter<MatchList, BaseViewHolder>(R.layout.item_top_match, data?.toMutableList()) {
    override fun convert(helper: BaseViewHolder, item: MatchList) {
        // The width is set before the row is laid out, using integer division, for example a
        // 1080-wide screen gives 540 - 40 = 500. The 40 is taken in whatever unit getScreenWidth
        // returns, not in dp.
        helper.itemView.layoutParams.width = context.getScreenWidth()/2-40

        helper.getView<ImageView>(R.id.civ_avatar_home)
                .loadS(item.hometeam?.logo,R.mipmap.team_placeholder)
        // A missing team or event clears its name, so a reused card shows none of an earlier match.
        helper.setText(R.id.tv_name_home,item.hometeam?.showName)

        helper.getView<ImageView>(R.id.civ_avatar_away)
                .loadS(item.awayteam?.logo,R.mipmap.team_placeholder)
        helper.setText(R.id.tv_name_away,item.awayteam?.showName)

        helper.setText(R.id.tv_match_name,item.matchevent?.showName)
        helper.setText(R.id.tv_match_time,item.showTime)
    }

}
