/*
 * Shows the user's own moments in three tabs, each a MomentListFragment given type 14 and its own
 * status. Positions 0, 1 and 2 carry statuses "1", "0" and "2" and are titled 已审核, 待审核 and 未通过.
 */
package com.zendeno.live.ui.act

import android.graphics.Color
import android.os.Bundle
import com.google.android.material.tabs.TabLayoutMediator
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.init
import com.zendeno.live.R
import com.zendeno.live.ui.fragment.MomentListFragment
import kotlinx.android.synthetic.main.my_short_video_activity.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.support.v4.withArguments

class MyMomentActivity : BaseTitleActivity<BaseViewModel>() {
    override fun contentLayoutId(): Int {
        return R.layout.my_short_video_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("我的动态")
        viewpager.init(
            this, arrayListOf(
                MomentListFragment().withArguments("type" to 14, "status" to "1"),
                MomentListFragment().withArguments("type" to 14, "status" to "0"),
                MomentListFragment().withArguments("type" to 14, "status" to "2"),
            )
        )
        // Unselected tab text is grey and the selected tab takes color_F1701F.
        sliding_tabs?.setTabTextColors(Color.parseColor("#777777"), resources.getColor(R.color.color_F1701F))
        // Titles are chosen by position, so the fragment order above and this when must change
        // together.
        TabLayoutMediator(sliding_tabs, viewpager) { tab, position ->
            tab.text = when (position) {
                0 -> {
                    "已审核"
                }
                1 -> {
                    "待审核"
                }
                else -> {
                    "未通过"
                }
            }
        }.attach()
    }
}
