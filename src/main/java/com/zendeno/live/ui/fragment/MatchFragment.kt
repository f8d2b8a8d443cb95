/*
 * Hosts three match list pages in a ViewPager2 tied to a MagicIndicator, and shows the filter
 * button only while the second page is selected. That second page is one MatchDateFragment
 * instance kept in a field, so the button's click opens the filter on the page actually on screen.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.bind2Indicator
import com.talvolix.app.ext.init
import com.zendeno.live.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.visibleOrInvisible
import net.lucode.hackware.magicindicator.MagicIndicator
import org.jetbrains.anko.support.v4.withArguments

class MatchFragment : BaseFragment<BaseViewModel>() {

    /**
     * Held as a field, not built inline, so the click handler below reaches the very instance
     * placed in the pager; a fresh instance would open a filter on a page that isn't shown.
     */
    private val scheduleFragment by lazy { MatchDateFragment().withArguments("type" to 1) }

    override fun initView(savedInstanceState: Bundle?) {
        val titleArray = arrayListOf("热门", "赛程", "关注")
        requireView().findViewById<ViewPager2>(R.id.viewPager).apply {
            val fragments = listOf(
                MatchDateFragment().withArguments("type" to 2),
                scheduleFragment,
                MatchListFragment().withArguments("type" to 3)
            )
            init(this@MatchFragment, fragments)
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).let {
                bind2Indicator(it, titleArray, 2)
            }
        }
        requireView().findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Position 1 is scheduleFragment's slot in the list above, so the button appears
                // only beside that page.
                requireView().findViewById<View>(R.id.rl_srceen).visibleOrInvisible(position == 1)
            }
        })
        requireView().findViewById<ImageView>(R.id.rl_srceen).setOnClickListener { scheduleFragment.showFilter() }
    }

    override fun layoutId(): Int = R.layout.fragment_match


}
