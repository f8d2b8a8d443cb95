/*
 * Shows live rooms as a paged two-column grid, either listed by category (type 0 or 1) or found by
 * keyword search (type 2). Pull-to-refresh sets page to 1 and load-more advances it, then loadData
 * picks the view model request by type. The liveList observer passes that same page and the result
 * to both the refresh layout and the adapter. Tapping a grid item opens that item's live room.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.dp_5
import com.talvolix.app.ext.dp_12
import com.talvolix.app.ext.dp_18
import com.talvolix.ui.adapter.HomeLiveAdapter
import com.talvolix.viewmodel.LiveListViewModel
import com.zendeno.live.R
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*
import unnamed.orZero

class HomeClassificationFragment : BaseFragment<LiveListViewModel>() {

    private var page = 1

    private val homeAdapter: HomeLiveAdapter by lazy {
        HomeLiveAdapter()
    }

    private var keyword = ""
    private val categoryid: String? by lazy {
        arguments?.getString("categoryid")
    }

    private val type: Int by lazy {
        // When the fragment has no arguments, orZero supplies the value, and loadData treats type
        // 0 the same as type 1.
        arguments?.getInt("type").orZero()
    }

    override fun layoutId(): Int {
        return R.layout.page_refresh_recycle_view
    }

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request, so the observer receives the same page
            // number that loadData sent.
            page++
            loadData()
        }

        rvList.setPadding(dp_5, dp_12, dp_5, dp_18)
        rvList.layoutManager = GridLayoutManager(context, 2)
        rvList.addItemDecoration(HomeLiveAdapter.itemDecoration)
        rvList.isFocusable = false
        rvList.isFocusableInTouchMode = false
        rvList.adapter = homeAdapter

        homeAdapter.setOnItemClickListener { _, _, position ->
            homeAdapter.data.getOrNull(position)?.go2LiveRoom(this)
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The keyword is read once, on the first lazy load; search() can replace it later.
        keyword = arguments?.getString("keyword") ?: ""
        refreshLayout.autoRefresh()
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.liveList.observe(this) {
            refreshLayout.actionBack(page, it)
            homeAdapter.actionBack(page, it)
        }
    }

    fun search(word: String) {
        // Only search-type pages react to search(); any other type ignores the word.
        if (type == 2) {
            keyword = word
            refreshLayout.autoRefresh()
        }
    }

    private fun loadData() {
        when (type) {
            // A missing categoryid arrives here as null.
            1, 0 -> {
                mViewModel.getLiveList(page, categoryid)
            }

            2 -> {
                // Without a keyword there is nothing to search; finish the refresh with no data
                if (keyword.isEmpty()) {
                    refreshLayout.actionBack(page, null)
                    homeAdapter.actionBack(page, null)
                } else {
                    mViewModel.searchLive(page, keyword)
                }
            }
        }
    }


}
