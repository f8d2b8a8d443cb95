/*
 * Loads exposure posts from ExposureViewModel one page at a time into the nested ExposureAdapter,
 * starting with an automatic refresh in initData. Tapping a row requests that post's detail by the
 * brief's id. The tapped brief is attached to the returned detail, which opens PostDetailActivity
 * as the "Info" extra. A null detail opens nothing.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.loadAvatar
import com.talvolix.viewmodel.ExposureViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.RpPostBrief
import com.zendeno.live.ui.act.PostDetailActivity
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*
import org.jetbrains.anko.startActivity
import unnamed.toDateYMD

/**
 * 曝光台: exposure posts page by page; a tap loads the post's detail and opens it.
 */
class ExposureFragment : BaseFragment<ExposureViewModel>() {

    private val adapter by lazy { ExposureAdapter() }

    /**
     * The page is 1-based. Refresh sets it to 1, and load-more adds 1 before requesting.
     */
    var page = 1

    class ExposureAdapter : BaseQuickAdapter<RpPostBrief, BaseViewHolder>(R.layout.item_exposure) {
        override fun convert(holder: BaseViewHolder, item: RpPostBrief) {
            holder.loadAvatar(R.id.civ_avatar, item.avatar)
            holder.setText(R.id.tv_name, item.nick_name)
            // create_time is scaled by 1000 before toDateYMD, so a value of 1500 is passed as
            // 1500000.
            holder.setText(R.id.tvTime, (item.create_time * 1000).toDateYMD())
            holder.setText(R.id.tvTitle, item.reason)
            holder.setText(R.id.tvContent, item.titleStr)
        }
    }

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
        adapter.setOnItemClickListener { _, _, position ->
            val brief = adapter.getItem(position)
            mViewModel.details(brief.id) {
                if (it != null) {
                    // The detail carries the tapped list row's brief into the next screen.
                    it.brief = brief
                    context?.startActivity<PostDetailActivity>("Info" to it)
                }
            }
        }
        rvList.adapter = adapter
    }

    override fun initData() {
        super.initData()
        // autoRefresh fires the refresh listener, so the first load takes the page = 1 path.
        refreshLayout.autoRefresh()
    }

    private fun loadData() {
        mViewModel.getExposureList(page) {
            refreshLayout.actionBack(page, it)
            adapter.actionBack(page, it)
        }
    }
}
