/*
 * Loads and shows a paged match list whose request depends on the "type" argument, with a toggle
 * between finished and unfinished matches. Pull-to-refresh and load-more both go through getData,
 * which sets page and calls one of three view model requests. All three answers arrive on the
 * single dateMatch LiveData, whose observer hands page and data to the refresh layout and adapter.
 * Follow toggles, filter results from the shared event view model and results from
 * MatchInfoActivity update rows or reload, and a change of calendar day recreates the host
 * activity.
 */
package com.zendeno.live.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.imageview.ShapeableImageView
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.eventViewModel
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.isNotNull
import com.talvolix.app.ext.jumpByLoginOr
import com.talvolix.viewmodel.MatchListViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zendeno.live.R
import com.zendeno.live.model.entity.MatchDate
import com.zendeno.live.model.entity.MatchList
import com.zendeno.live.model.entity.Screen
import com.zendeno.live.ui.act.MatchInfoActivity
import com.zendeno.live.ui.adapter.MatchAdapter
import me.hgj.jetpackmvvm.util.LogUtils
import org.jetbrains.anko.startActivity
import unnamed.isNotNullOrEmpty

class MatchListFragment : BaseFragment<MatchListViewModel>() {
    /**
     * Read on first use; 1, 2 and 3 pick the request in getData, and only 1 also listens for
     * filter events.
     */
    private val type by lazy { requireArguments().getInt("type") }
    /**
     * Only the type 1 and 2 branches of getData and screenResult read this; the type 3 request
     * never touches it.
     */
    private val date by lazy { requireArguments().getSerializable("date") as MatchDate }
    /**
     * Competition ids from the last filter joined by ", ", e.g. ids "5" and "9" become "5, 9"; it
     * stays empty until screenResult runs, and only the type 1 request sends it.
     */
    private var eventids = ""

    companion object {
        /**
         * Captured when the class loads; onResume compares it with the current day and moves it on
         * to that day before the screen is rebuilt.
         */
        private var today = MatchDate.get(0).date

    }

    private val matchAdapter = MatchAdapter()
    /**
     * getData sets this before each request and the observer passes it to actionBack with the
     * answer, so it must match the request being answered.
     */
    private var page = 1

    override fun initView(savedInstanceState: Bundle?) {
        initMatchList()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { getData(false) }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { getData() }
        requireView().findViewById<ShapeableImageView>(R.id.sivMode).setOnClickListener {
            // Flipping the selection is what changes status (0 to 1 or back); autoRefresh then
            // runs the refresh listener, so getData starts again from page 1 with the new status,
            // and the toast reads the new state.
            requireView().findViewById<ShapeableImageView>(R.id.sivMode).isSelected = requireView().findViewById<ShapeableImageView>(R.id.sivMode).isSelected.not()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            ToastUtils.showShort("已为您切换到 ${if (requireView().findViewById<ShapeableImageView>(R.id.sivMode).isSelected) "已完赛" else "未完赛"} 的赛事")
        }
    }

    override fun lazyLoadData() {
        if (type == 3) {
            // For followed matches each user info value, including later changes, reloads the
            // list.
            appViewModel.mUserInfo.observe(this) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    private fun initMatchList() {
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = matchAdapter
        requireView().findViewById<RecyclerView>(R.id.rvList).addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.inset_rv_divider))
        })
        matchAdapter.setOnItemClickListener { _, _, position ->
            val matchList = matchAdapter.data[position]
            requireActivity().startActivity<MatchInfoActivity>("matchroomID" to "matchroom_${matchList.id}", "MatchList" to matchList)
        }
        matchAdapter.onAttendClickListener = { item ->
            requireActivity().jumpByLoginOr {
                // Worked out before the request, so the callback stores the opposite of the state
                // at click time: "1" after following, "0" after unfollowing.
                val notAttend = item.isAttented().not()
                mViewModel.attentMatch(item.id ?: "", notAttend) {
                    item.setAttented(if (notAttend) "1" else "0")
                    // The item was changed in place, so redrawing its row is enough.
                    matchAdapter.notifyItemChanged(matchAdapter.data.indexOf(item))
                    ToastUtils.showShort(if (notAttend) "已收藏" else "已取消收藏")
                }
            }
        }
    }

    private fun getData(refresh: Boolean = true) {
        // After a refresh, two load-mores request pages 1, 2, 3; any refresh returns to 1.
        page = if (refresh) 1 else page + 1
        when (type) {
            2 -> mViewModel.getRecMatch(page, status, date)
            1 -> mViewModel.getDateMatch(page, status, date, eventids)
            3 -> mViewModel.getAttentMatchlist(page, status)
        }
    }

    override fun onResume() {
        super.onResume()
        // today lives in the companion, shared by every instance; moving it on before recreate
        // lets the rebuilt fragments see the same day and not recreate again.
        if (today != MatchDate.get(0).date) {
            LogUtils.debugInfo("日期变化了，重建页面")
            today = MatchDate.get(0).date
            activity?.recreate()
        }
    }

    override fun createObserver() {
        super.createObserver()

        // One LiveData carries the answers for all three request types.
        mViewModel.dateMatch.observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).actionBack(page, it)
            matchAdapter.actionBack(page, it)
        }
        // Only the type 1 page reacts to filter selections.
        if (type == 1) {
            eventViewModel.matchFilterSelectEvent.observe(this) {
                screenResult(it)
            }
        }
    }

    /**
     *   从漏斗页面点击了确定
     */
    fun screenResult(screenList: ArrayList<Screen>) {
        // 列表根据筛选条件重新加载数据
        if (screenList.isNotNull()) {
            // A filter starts a fresh list; the request goes straight to the view model, not
            // through the refresh layout, with the current status.
            page = 1
            val eventidsTemp = arrayListOf<String?>()
            screenList.forEach {
                eventidsTemp.add(it.content?.id)
            }
            // Null or empty ids are dropped before joining, so screens without content add
            // nothing.
            eventids = eventidsTemp.filter { it.isNotNullOrEmpty() }.joinToString {
                "${it ?: ""}"
            }
            mViewModel.getDateMatch(page, status, date, eventids)
        }
    }

    /**
     * 0 未完，1已完 ,这个是全局获取当前状态
     */
    private val status get() = if (view?.findViewById<ShapeableImageView>(R.id.sivMode)?.isSelected == true) 1 else 0

    override fun layoutId(): Int = R.layout.frag_match_list

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair 17 and 18 is handled: the row whose id matches is redrawn, while the
        // returned object isn't copied into the adapter data.
        if (requestCode == 17 && resultCode == 18) {
            val matchdata = data?.getSerializableExtra("data") as MatchList? ?: return
            val indexOfFirst = matchAdapter.data.indexOfFirst { it.id == matchdata.id }
            matchAdapter.notifyItemChanged(indexOfFirst)
        }
    }

    override fun lazyLoadTime(): Long = 0L

}
