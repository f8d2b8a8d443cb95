/*
 * Shows a paged list from the view model's livelog call in a pull-to-refresh recycler. Pulling to
 * refresh resets page to 1, and loading more raises it by one. Both then call loadData, whose
 * callback hands the page and the result to actionBack on both the refresh layout and the adapter.
 * The first load comes from lazyLoadData, which starts an automatic refresh.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.viewmodel.AnchorViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zendeno.live.R
import com.zendeno.live.ui.adapter.AnchorHistoryAdapter

class LiveRecordFragment : BaseFragment<AnchorViewModel>() {

    private val adapter: AnchorHistoryAdapter by lazy {
        AnchorHistoryAdapter()
    }

    /**
     * Page to request next. Both listeners and the loadData callback share it.
     */
    var page: Int = 1
    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).also {
            it.setOnRefreshListener {
                page = 1
                loadData()
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).also {
            it.setOnLoadMoreListener {
                // Raised before loading, so the first load-more after a refresh asks for page 2.
                page += 1
                loadData()
            }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // autoRefresh fires the refresh listener set in initView, so the first load takes the
        // page-1 path.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun layoutId(): Int {
        return R.layout.page_refresh_recycle_view
    }

    /**
     * 数据
     */
    private fun loadData() {

        mViewModel.livelog(page) {
            // page is read when the callback runs, not when the request was made.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).actionBack(page, it)
            adapter.actionBack(page, it)
        }
    }
}
