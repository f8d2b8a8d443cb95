/*
 * Shows a row of date tabs over a ViewPager2 that holds one MatchListFragment per day, and passes
 * each page its MatchDate and the "type" argument. initView sorts the days from
 * DateUtil.MyDaysList(6) numerically, relabels the first three as yesterday, today and tomorrow,
 * tags the second entry and selects it. A page-change callback keeps date_bean on the day shown,
 * and showFilter hands that day to MatchFilterActvity.
 */
package com.zendeno.live.ui.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.init
import com.talvolix.viewmodel.MatchListViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.MatchDate
import com.zendeno.live.ui.act.MatchFilterActvity
import com.zendeno.live.util.DateUtil
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.withArguments
import unnamed.safeToInt

class MatchDateFragment : BaseFragment<MatchListViewModel>() {
    /**
     * Assigned only in onPageSelected; calling showFilter before any page is selected throws
     * because it is still uninitialized.
     */
    lateinit var date_bean: MatchDate
    override fun layoutId(): Int {
        return R.layout.fragment_match_date
    }

    /**
     * Taken from the arguments on first use; requireArguments throws if the fragment was created
     * without any.
     */
    private val type by lazy { requireArguments().getInt("type") }
    override fun initView(savedInstanceState: Bundle?) {
        val data = DateUtil.MyDaysList(6)
        // Sorts ascending by the integer value of date, so an entry whose value is 5 comes before
        // one whose value is 12.
        data.sortWith(Comparator { o1, o2 -> o1.date.safeToInt() - o2.date.safeToInt() })
        data[0].apply {
            week = "昨天"
        }
        data[1].apply {
            week = "今天"
            isTag = true
        }
        data[2].apply {
            week = "明天"
        }
        // Falls back to an empty string when the entry at index 1 has no date.
        date = data[1].date ?: ""
        requireView().findViewById<ViewPager2>(R.id.vpMatch)
            .init(this@MatchDateFragment, data.map { MatchListFragment().withArguments("date" to it, "type" to type) })
        getTabLayoutMediator(data)
        requireView().findViewById<ViewPager2>(R.id.vpMatch).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                date_bean = data[position]
            }
        })
        requireView().findViewById<ViewPager2>(R.id.vpMatch).setCurrentItem(1)
    }


    var date: String = ""

    /**
     * The mediator attaches itself inside apply, so the tabs are linked even though the caller
     * ignores the return value.
     */
    private fun getTabLayoutMediator(matchDates: ArrayList<MatchDate>): TabLayoutMediator {
        return TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.rv_date),
            requireView().findViewById<ViewPager2>(R.id.vpMatch)
        ) { tab, position ->
            val uiDate = matchDates[position].uiDate
            val week = matchDates[position].week
            val tvView = TextView(requireContext())
            // The \r\n puts the date above the weekday label inside one tab.
            tvView.text = "${uiDate}\r\n$week"
            tvView.textSize = 10f
            tvView.gravity = Gravity.CENTER
            tvView.setPadding(0, 0, 0, 0)
            // The first matching state wins, so the selected state must come before the empty
            // fallback set; selected tabs use colorTextAccent and all others use gray3.
            tvView.setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                    ),
                    intArrayOf(
                        requireContext().getColor(R.color.colorTextAccent),
                        requireContext().getColor(R.color.gray3)
                    )
                )
            )
            tab.customView = tvView
        }.apply { attach() }

    }

    fun showFilter() {
        // date_bean is the page shown, set when a page is selected.
        startActivity<MatchFilterActvity>("date" to date_bean)
    }
}
