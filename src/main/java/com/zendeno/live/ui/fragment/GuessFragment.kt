/*
 * Lists the guesses for the match id passed in, in a list with refresh only. Each refresh calls
 * GuessViewModel.getGuessByMatch, using an empty string when the id is null, and hands the result
 * to both the refresh layout and the adapter. The adapter's bet callback opens GuessPushDialog.
 * Dismissing that dialog auto-refreshes, so the list reloads after the sheet closes.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.viewmodel.GuessViewModel
import com.zendeno.live.R
import com.zendeno.live.dialog.GuessPushDialog
import com.zendeno.live.ui.adapter.GuessAdapter
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*

/**
 * 预测: the guesses of one match; tapping an open option opens the bet sheet, and a placed bet
 * reloads the list.
 */
class GuessFragment(private val matchid: String?) : BaseFragment<GuessViewModel>() {

    private val adapter by lazy {
        GuessAdapter().apply {
            setOnBetListener { id, title, choice, odds ->
                GuessPushDialog(id, title, odds, choice).apply {
                    setOnDisMissListener { this@GuessFragment.refreshLayout.autoRefresh() }
                }.show(childFragmentManager, "GuessPushDialog")
            }
        }
    }

    override fun layoutId(): Int = R.layout.page_refresh_recycle_view

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            mViewModel.getGuessByMatch(matchid.orEmpty()) {
                refreshLayout.actionBack(true, it)
                adapter.actionBack(true, it)
            }
        }
        rvList.adapter = adapter
    }

    override fun initData() {
        super.initData()
        // The first load goes through autoRefresh, so it runs the same listener as a pull.
        refreshLayout.autoRefresh()
    }
}
