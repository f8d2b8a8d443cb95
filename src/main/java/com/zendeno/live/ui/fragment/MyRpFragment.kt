/*
 * Shows a paged, pull-to-refresh list of the user's rights-protection cases, each row with
 * labelled text and four dated step views. Refresh resets page to 1 and load-more increments it.
 * Both then call loadData, which asks CaseViewModel for that page and hands the page number and
 * result list to actionBack on both the refresh layout and the adapter.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.viewmodel.CaseViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.RpCase
import com.zendeno.live.widget.RpStepView
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*
import me.hgj.jetpackmvvm.ext.view.invisible
import unnamed.toDateYMD

class MyRpFragment : BaseFragment<CaseViewModel>() {

    private val adapter by lazy { CaseAdapter() }

    /**
     * Current page, shared by both listeners and read inside the loadData callback; starts at 1.
     */
    var page = 1

    /**
     * Binds one RpCase per row; labelled strings are built here, while statusStr and statusNumStr
     * are shown as the entity supplies them.
     */
    class CaseAdapter : BaseQuickAdapter<RpCase, BaseViewHolder>(R.layout.item_rp_case) {
        override fun convert(holder: BaseViewHolder, item: RpCase) {
            holder.setText(R.id.tvRpWeb, "维权网站：${item.website}")
            holder.setText(R.id.tvRpPerson, "维权原因：${item.reason}")
            // Each timestamp is multiplied by 1000 before toDateYMD, so a create_time of 5 is
            // passed as 5000; all four step dates use the same scaling.
            holder.setText(R.id.tvRpReason, (item.create_time * 1000).toDateYMD())
            holder.setText(R.id.tvRpState, item.statusStr)
            holder.setText(R.id.tvRpAmount, item.statusNumStr)
            holder.setText(R.id.tvRpVia, "维权来自：${item.nick_name}")
            holder.getView<RpStepView>(R.id.stpView1).setData(
                R.mipmap.ic_header_issue,
                "发布维权\n${(item.create_time * 1000).toDateYMD()}",
            )
            holder.getView<RpStepView>(R.id.stpView2)
                .setData(
                    R.mipmap.ic_header_accept,
                    "维权受理\n${(item.accept_time * 1000).toDateYMD()}",
                )
            holder.getView<RpStepView>(R.id.stpView3).setData(
                R.mipmap.ic_header_proccess,
                "维权处理中\n${(item.process_time * 1000).toDateYMD()}",
            )
            // The third-step label and the fourth step are hidden on every row, although stpView4
            // is still filled from succ_time first.
            holder.getView<View>(R.id.tvStep3).invisible()
            holder.getView<RpStepView>(R.id.stpView4).apply {
                setData(
                    R.mipmap.ic_header_success,
                    "出款成功\n${(item.succ_time * 1000).toDateYMD()}",
                )
            }.invisible()

        }
    }

    override fun layoutId(): Int = R.layout.page_refresh_recycle_view

    override fun initView(savedInstanceState: Bundle?) {

        //                       下拉刷新
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        //                        上拉加载更多
        refreshLayout.setOnLoadMoreListener {
            page += 1
            loadData()
        }
        rvList.adapter = adapter
    }

    override fun initData() {
        super.initData()
        // Starts the first load through the refresh listener registered in initView, so page is
        // reset to 1 before the request.
        refreshLayout.autoRefresh()
    }

    private fun loadData() {
        mViewModel.get_users_list(page) {
            // Both receivers get the page value read when the callback runs, so a refresh or
            // load-more fired before it returns changes what they see.
            refreshLayout.actionBack(page, it)
            adapter.actionBack(page, it)
        }
    }

}
