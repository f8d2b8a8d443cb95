/*
 * Shows three tabs over one ViewPager2: the live record fragment and two instances of the nested
 * UserListFragment, the second of which gets "banned" set to true. UserListFragment pages through
 * either the manager list or the banned list, using one page counter for both refresh and
 * load-more. A row's cancel action calls banUser with 0 or setRoomMgr with false on appViewModel.
 * The row is removed only when that call returns a non-null result.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.bindViewPager2
import com.talvolix.app.ext.init
import com.talvolix.viewmodel.AnchorViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.UserRegist
import com.zendeno.live.ui.adapter.RoomNoTalkAdapter
import com.zendeno.live.ui.fragment.LiveRecordFragment
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*
import kotlinx.android.synthetic.main.page_title_indicator_viewpager.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.support.v4.withArguments

/**
 * 直播管理：直播记录、房管、禁言用户
 */
class LiveManageActivity : BaseActivity<BaseViewModel>() {

    override val needLogin = true

    override fun layoutId(): Int = R.layout.page_title_indicator_viewpager

    override fun initView(savedInstanceState: Bundle?) {
        // The fragment order must match the titles bound on the next line. The third fragment gets
        // "banned" = true through withArguments, so it reads the banned list.
        viewPager.init(this, listOf(LiveRecordFragment(), UserListFragment(), UserListFragment().withArguments("banned" to true)))
        magic_indicator.bindViewPager2(viewPager, arrayListOf("直播记录", "房管", "禁言"))
        iv_follow_back.setOnClickListener { finish() }
    }

    /**
     * 房管列表（取消房管），参数 "banned" 为 true 时是禁言列表（解除禁言）
     */
    class UserListFragment : BaseFragment<AnchorViewModel>() {

        private val adapter by lazy { RoomNoTalkAdapter() }

        /**
         * This is read lazily, so it is fixed at first use. Missing arguments or a missing key
         * give false, which selects the manager list.
         */
        private val banned by lazy { arguments?.getBoolean("banned") == true }

        /**
         * The page is 1-based. Refresh resets it to 1, load-more increments it before the request,
         * and showPage passes it to actionBack on both the layout and the adapter.
         */
        private var page = 1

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
            adapter.cancelListener = RoomNoTalkAdapter.CancelListener { user ->
                val removed: (Any?) -> Unit = { if (it != null) adapter.remove(user) }
                if (banned) {
                    appViewModel.banUser(Global.userId, user.id, 0, removed)
                } else {
                    appViewModel.setRoomMgr(user.id, false, removed)
                }
            }
        }

        override fun lazyLoadData() {
            // autoRefresh fires the refresh listener, so the first load also goes through the page
            // = 1 path.
            refreshLayout.autoRefresh()
        }

        private fun loadData() {
            if (banned) {
                mViewModel.getBannedUserList(Global.userId, page, ::showPage)
            } else {
                // Manager entries are mapped to their user, and entries without a user are
                // dropped, so both lists reach showPage as UserRegist. A null response stays null.
                mViewModel.getMgrList(page) { showPage(it?.mapNotNull { manager -> manager.user }) }
            }
        }

        private fun showPage(list: List<UserRegist>?) {
            refreshLayout.actionBack(page, list)
            adapter.actionBack(page, list)
        }
    }
}
