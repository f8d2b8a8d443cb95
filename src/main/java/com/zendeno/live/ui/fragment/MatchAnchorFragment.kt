/*
 * Lists the anchors for one match, passed in the arguments under "now_match". Load-more is off, so
 * every load is a refresh. Each refresh asks the view model for the match's anchors, ends the
 * refresh animation and fills the adapter or its empty state through setDataOrEmpty. lazyLoadData
 * starts the first refresh.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.setDataOrEmpty
import com.talvolix.viewmodel.MatchViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zendeno.live.R
import com.zendeno.live.model.entity.MatchList
import com.zendeno.live.ui.adapter.MatchAnchorAdapter

class MatchAnchorFragment : BaseFragment<MatchViewModel>() {
    // In the arguments, so that a page the system restores still has its match.
    private val now_match by lazy { requireArguments().getSerializable("now_match") as MatchList }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        // Kept local because only the refresh listener below uses it.
        val adapter = MatchAnchorAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_anchor).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // The first refresh reads now_match here, so the arguments must hold a MatchList under
            // that key.
            mViewModel.getMatchAnchors(now_match.id) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                adapter.setDataOrEmpty(it)
            }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_match_anchor
    }
}
