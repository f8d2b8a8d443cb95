/*
 * Pages through a user list from UserViewModel, with the query chosen by the constructor's type;
 * any value other than "1" or "2" falls through to a search. Refresh and load-more share one page
 * counter. Each result goes to actionBack on both the refresh layout and the adapter. Tapping a
 * row opens AnchorCenterActivity with that row's user id.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.loadAvatar
import com.talvolix.viewmodel.UserViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.AttentUser
import com.zendeno.live.ui.act.AnchorCenterActivity
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*

/**
 * 用户列表：type "1" 我的关注，"2" 我的粉丝，"3" 按参数 "keyword" 搜索用户
 */
class AttentUserFragment(private val type: String) : BaseFragment<UserViewModel>() {

    // The page is 1-based. Refresh resets it to 1, and load-more increments it before the request.
    private var page = 1

    private val adapter = object : BaseQuickAdapter<AttentUser, BaseViewHolder>(R.layout.item_friend) {
        override fun convert(holder: BaseViewHolder, item: AttentUser) {
            holder.loadAvatar(R.id.civ_avatar, item.avatar)
            holder.setText(R.id.tv_name, item.nick_name)
            holder.setText(R.id.tv_id, "ID：${item.id}")
        }
    }

    override fun layoutId(): Int = R.layout.page_refresh_recycle_view

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            page++
            loadData()
        }
        rvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            AnchorCenterActivity.nav(requireActivity(), adapter.data[position].id)
        }
    }

    override fun lazyLoadData() {
        refreshLayout.autoRefresh()
    }

    //搜索页可能尚未显示，关键词存入参数，显示时再加载
    fun search(word: String) {
        // Without an arguments Bundle the word is not kept, and loadData then passes a null
        // keyword.
        arguments?.putString("keyword", word)
        // The layout is found through view rather than the synthetic property, so a call made
        // before the view exists does nothing instead of failing. lazyLoadData's refresh later
        // reads the stored keyword.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    private fun loadData() {
        // page is read when the response arrives, not when the request was sent.
        val callback: (ArrayList<AttentUser>) -> Unit = {
            refreshLayout.actionBack(page, it)
            adapter.actionBack(page, it)
        }
        // type is compared as a string, so "3" or any unknown value runs searchAnchor.
        when (type) {
            "1" -> mViewModel.getAttentAnchors(page, callback)
            "2" -> mViewModel.getFans(page, callback)
            else -> mViewModel.searchAnchor(page, arguments?.getString("keyword"), callback)
        }
    }
}
