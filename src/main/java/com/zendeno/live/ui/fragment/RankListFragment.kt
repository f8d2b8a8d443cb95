/*
 * Shows a paged contribution ranking for one author, chosen by the fragment arguments. Refresh and
 * load-more adjust page and call loadData, which picks the weekly or total request by type and
 * passes the result through setData to both the refresh layout and ContributionAdapter.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.viewmodel.AnchorViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.ContributeRank
import com.zendeno.live.ui.adapter.ContributionAdapter
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*

class RankListFragment : BaseFragment<AnchorViewModel>() {
    // requireArguments throws when no arguments were set; a missing "type" key reads as 0, which
    // loadData treats as the total rank.
    private val type: Int by lazy { requireArguments().getInt("type") }//排行榜类型
    private val authorid by lazy { requireArguments().getString("authorid") }

    private var page: Int = 1//当前页码

    override fun layoutId(): Int = R.layout.page_refresh_recycle_view

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            page++
            loadData()
        }

        rvList.adapter = adapter
    }

    // The first load waits for lazyLoadData rather than initView, and autoRefresh routes it
    // through the refresh listener with page 1.
    override fun lazyLoadData() {
        super.lazyLoadData()
        refreshLayout.autoRefresh()
    }

    private fun loadData() {
        // Only type 1 selects the weekly rank; any other value, such as 0 or 2, requests the total
        // rank.
        if (type == 1) {//周榜
            mViewModel.getWeekIntimacyRank(authorid, page) {
                setData(it)
            }
        } else {
            mViewModel.getTotalIntimacyRank(authorid, page) {
                setData(it)
            }
        }
    }

    private fun setData(datas: ArrayList<ContributeRank>) {
        refreshLayout.actionBack(page, datas)
        adapter.actionBack(page, datas)
    }

    private val adapter by lazy {
        ContributionAdapter()
    }

}
