/*
 * Shows one shop's goods in a paged grid inside a pull-to-refresh layout. page is shared by the
 * refresh and load-more listeners and by getData, which requests that page for shop_id through
 * StoreViewModel and passes the result, with the page number, to actionBack on both the refresh
 * layout and goodsAdapter. The first load comes from lazyLoadData, which starts a refresh.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.viewmodel.StoreViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zendeno.live.R
import com.zendeno.live.ui.adapter.GoodsAdapter
import com.zendeno.live.util.GridSpacingItemDecoration

/**
 * shop_id is fixed for this fragment's lifetime and sent with every page request. It comes in the
 * arguments, so a page the system restores keeps it.
 */
class ShopListFragment : BaseFragment<StoreViewModel>() {

    private val shop_id by lazy { requireArguments().getString("shop_id").orEmpty() }


    /**
     * The page that the next getData call asks for; it starts at 1.
     */
    private var page = 1

    private val goodsAdapter = GoodsAdapter()


    override fun initView(savedInstanceState: Bundle?) {


        goodsAdapter.setEmptyView(R.layout.rl_nothing2)
        requireView().findViewById<RecyclerView>(R.id.rv_shop).adapter = goodsAdapter
        // Adds the spacing only when the list has none, so it is not stacked if this runs again on
        // the same RecyclerView.
        if (requireView().findViewById<RecyclerView>(R.id.rv_shop).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_shop)
                .addItemDecoration(GridSpacingItemDecoration())
        }
        // A refresh restarts at page 1, and load-more moves on one page before fetching.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page++
            getData()
        }

    }

    private fun getData() {
        mViewModel.getGoodsList(page, shop_id) {

            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).actionBack(page, it)

            goodsAdapter.actionBack(page, it)

        }
    }

    override fun lazyLoadData() {
        // autoRefresh runs the refresh listener above, so the first fetch is for page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }


    override fun layoutId(): Int {
        return R.layout.fragment_shop
    }

}
