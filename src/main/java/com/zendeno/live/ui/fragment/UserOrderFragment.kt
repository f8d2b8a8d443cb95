/*
 * Shows a paged order list filtered by the constructor's type, fetched through the view model.
 * Refresh resets page to 1 and load-more increments it. Both then call getData, which hands the
 * same page number and result to the refresh layout and to the adapter. Lazy loading starts an
 * automatic refresh. Tapping a row opens that order's detail screen.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.viewmodel.MallViewModel
import com.zendeno.live.R
import com.zendeno.live.ui.act.shop.UserOrderInfoActivity
import com.zendeno.live.ui.adapter.OrderAdapter
import kotlinx.android.synthetic.main.fragment_order.*

class UserOrderFragment(val type: String = "") : BaseFragment<MallViewModel>() {
    private val orderAdapter: OrderAdapter by lazy { OrderAdapter() }
    // Next page to request. Both listeners change it before getData reads it.
    private var page = 1


    override fun initView(savedInstanceState: Bundle?) {
        initList()
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        refreshLayout.autoRefresh()
    }

    private fun initList() {
        rv_orders.adapter = orderAdapter
        orderAdapter.setOnItemClickListener { adapter, view, position ->
            UserOrderInfoActivity.nav(requireContext(), orderAdapter.getItem(position))
        }
    }

    private fun getData() {
        mViewModel.getOrderList(type, page) {
            refreshLayout.actionBack(page, it)
            orderAdapter.actionBack(page, it)
        }
    }

    override fun layoutId(): Int = R.layout.fragment_order
}
