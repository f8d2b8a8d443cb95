/*
 * Binds each MatchList to a match row: event name, start time, status text, follow icon, team
 * names, score, yellow and red card counts, and a half-time and corner line. Rows whose matchevent
 * is null stay in the data but are collapsed. The bottom area picks one of several states from
 * whether anchors is present and whether the match is in play. With anchors present, a nested
 * horizontal list of avatars is shown. Taps on the follow icon go to onAttendClickListener with
 * the row's item, and the adapter changes no follow state itself.
 */
package com.zendeno.live.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.isNotNull
import com.zendeno.live.R
import com.zendeno.live.model.entity.MatchList
import com.zendeno.live.util.DateUtil
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import unnamed.orDefault

class MatchAdapter : BaseQuickAdapter<MatchList, BaseViewHolder>(R.layout.match_item) {

    /**
     * Set by the owning screen; while it is null, taps on attented_tv do nothing.
     */
    var onAttendClickListener: ((MatchList) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MatchList) {
        // Rows without matchevent stay in the list but are shrunk to zero size and hidden. The
        // else branch gives a reused row its size and visibility back.
        if (item.matchevent == null) {
            //隐藏
            helper.itemView.layoutParams.height = 0
            helper.itemView.layoutParams.width = 0
            helper.itemView.visibility = View.GONE
        } else {
            helper.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            helper.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            helper.itemView.visibility = View.VISIBLE

            with(helper) {
                item.matchevent?.let {
                    setText(R.id.match_name, it.showName)
                }

                // item.time is treated as seconds and converted to milliseconds before formatting,
                // e.g. 1700000000 becomes 1700000000000.
                setText(R.id.time_tv, DateUtil.allTimeToString2(item.time * 1000))
                setText(R.id.kickoff_time_tv, item.statusStr)
                // The icon comes from item.attentedBtnResId, so after a follow change the row
                // shows the new icon only once it is bound again.
                setImageResource(R.id.attented_tv, item.attentedBtnResId)

                setText(com.tyzb.android.R.id.hometeam_tv, item.hometeam?.showName.orDefault("主队"))
                // The full-time score is shown home first, e.g. 2 and 1 give "2-1".
                setText(com.tyzb.android.R.id.score_tv, "${item.home_score}-${item.away_score}")

                setText(com.tyzb.android.R.id.awayteam_tv, item.awayteam?.showName.orDefault("客队"))

                // Each card count keeps its text but is hidden when zero, so a recycled row never
                // shows a stale count.
                getView<TextView>(R.id.home_yellowcard_tv).run {
                    text = item.home_yellowcard.toString()
                    visibleOrGone(item.home_yellowcard > 0)
                }
                getView<TextView>(R.id.home_redcard_tv).run {
                    text = item.home_redcard.toString()
                    visibleOrGone(item.home_redcard > 0)
                }

                // Before kickoff a fixed label replaces the half-time and corner line, e.g. "半：1-0
                // 角：5-3" otherwise.
                if (item.isNotOpen) {
                    setText(R.id.half_angle_data_tv, "未开赛")
                } else
                    setText(R.id.half_angle_data_tv, "半：${item.home_halfscore}-${item.away_halfscore} 角：${item.home_corner}-${item.away_corner}")


                getView<TextView>(R.id.away_yellowcard_tv).run {
                    text = item.away_yellowcard.toString()
                    visibleOrGone(item.away_yellowcard > 0)
                }
                getView<TextView>(R.id.away_redcard_tv).run {
                    text = item.away_redcard.toString()
                    visibleOrGone(item.away_redcard > 0)
                }

                //底部三个布局
                val anchorinfoList = item.anchors
                // With anchors, rl_anchor is shown and ll_live_on and tv_live_off are hidden;
                // without anchors, rl_anchor is hidden and those two carry the live state.
                if (anchorinfoList.isNotNull()){
                    //有主播正在比赛
                    setGone(R.id.rl_anchor, false)
                    setGone(R.id.ll_live_on, true)
                    setGone(R.id.tv_live_off, true)

                    //主播头像
                    getView<RecyclerView>(com.tyzb.android.R.id.rv_anchor).run {
                        // A new layout manager and AvatarAdapter are built on every bind, so a
                        // reused row shows only this match's anchors.
                        layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                        adapter = AvatarAdapter(anchorinfoList)
                    }

                    //显示主播头像和正在比赛状态
                    if (item.isNotInPlay()) {

                        setGone(R.id.ll_anchor_live_on, true)
                        setGone(R.id.tv_live_anchor_off, false)

                    } else {
                        setGone(R.id.ll_anchor_live_on, false)
                        setGone(R.id.tv_live_anchor_off, true)

                    }
                }else{
                    //没有开播的状态
                    setGone(R.id.rl_anchor, true)

                    // The same in-play choice as above, applied to the views used when there are
                    // no anchors.
                    if (item.isNotInPlay()) {
                        setGone(R.id.ll_live_on, true)
                        setGone(R.id.tv_live_off, false)
                    } else {
                        setGone(R.id.ll_live_on, false)
                        setGone(R.id.tv_live_off, true)
                    }
                }
                // The listener is set again on each bind so it refers to the current row's item.
                getView<View>(R.id.attented_tv).setOnClickListener {
                    onAttendClickListener?.invoke(item)
                }
            }
        }
    }
}
