/*
 * Pages through the user's bets with pull-to-refresh and load-more. page starts at 1: a refresh
 * resets it to 1 and a load-more increments it. loadData passes page to betList, then passes the
 * page number and the result to actionBack on both the layout and the adapter.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.viewmodel.GuessViewModel
import com.zendeno.live.R
import com.zendeno.live.ui.adapter.GuessLogAdapter
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*

/**
 * 记录: my bets, page by page.
 */
class GuessLogFragment : BaseFragment<GuessViewModel>() {

    private val adapter = GuessLogAdapter()
    private var page = 1

    override fun layoutId(): Int = R.layout.page_refresh_recycle_view

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            page += 1
            loadData()
        }
        rvList.adapter = adapter
    }

    override fun initData() {
        super.initData()
        refreshLayout.autoRefresh()
    }

    private fun loadData() {
        mViewModel.betList(page) {
            refreshLayout.actionBack(page, it)
            adapter.actionBack(page, it)
        }
    }
}
