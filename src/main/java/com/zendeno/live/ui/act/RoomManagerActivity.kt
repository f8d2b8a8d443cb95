/*
 * Lists the rooms the logged-in user manages, one page at a time. initData calls autoRefresh. The
 * refresh listener resets page to 1 and load-more increments it. loadData hands the current page
 * and result to both the refresh layout and the adapter.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.actionBack
import com.talvolix.viewmodel.AnchorViewModel
import com.zendeno.live.R
import com.zendeno.live.ui.adapter.ManageRoomsAdapter
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*

class RoomManagerActivity : BaseTitleActivity<AnchorViewModel>() {

    private val adapter by lazy { ManageRoomsAdapter() }

    var page = 1

    // Always true, so this screen is marked as requiring a logged-in user.
    override val needLogin: Boolean
        get() = true

    override fun contentLayoutId(): Int = R.layout.page_refresh_recycle_view

    override fun initData() {
        super.initData()

        refreshLayout.autoRefresh()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitle("房间管理")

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


    private fun loadData() {
        mViewModel.getManagedRooms(page) {
            refreshLayout.actionBack(page, it)
            adapter.actionBack(page, it)
        }
    }

}
