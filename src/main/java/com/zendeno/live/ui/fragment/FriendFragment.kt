/*
 * Shows the friend list from appViewModel.getAdminFriend in a pull-to-refresh list, and a tap
 * opens a private chat with that friend. A change of the IM login triggers autoRefresh, whose
 * refresh listener calls loadData. The callback stops the refresh indicator and replaces the
 * adapter's data with ContactItemBean rows built from id, nick_name and avatar.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean
import com.zendeno.live.R
import com.zendeno.live.ui.act.ChatMsgActivity
import com.zendeno.live.ui.adapter.FriendAdapter
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.showName

/**
 * 好友：服务端给出的好友列表，点击进入私聊
 */
class FriendFragment : BaseFragment<BaseViewModel>() {

    private val adapter by lazy { FriendAdapter() }

    override fun layoutId(): Int = R.layout.page_refresh_recycle_view

    override fun initView(savedInstanceState: Bundle?) {
        // Load more is off, because each load replaces the whole list.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { loadData() }
        rvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val friend = adapter.data[position]
            ChatMsgActivity.nav(requireActivity(), friend.id, friend.showName)
        }
    }

    override fun createObserver() {
        //IM 登录用户变化时重新加载
        Global.imLogin.observe(viewLifecycleOwner) { refreshLayout.autoRefresh() }
    }

    private fun loadData() {
        // refreshLayout is read once here, so the callback finishes the refresh on the view that
        // existed when the request started.
        val refresh = refreshLayout
        appViewModel.getAdminFriend { friends ->
            refresh.finishRefresh()
            adapter.actionBack(true, friends.map { ContactItemBean(it.id).apply { nickName = it.nick_name; avatarUrl = it.avatar } })
        }
    }
}
