/*
 * Shows a paged list of moments whose source is chosen by the integer "type" argument, and plays
 * their videos through one shared VideoView that moves into whichever row is played.
 * Pull-to-refresh resets page to 1 and load-more increments it. getData then asks the view model
 * for that page, and the data observer hands the result to both the refresh layout and the
 * adapter. Playback is tracked in mCurPos and mLastPos: startPlay attaches the player to a row,
 * releaseVideoView tears it down, and the idle-state listener records the last position so
 * onResume can replay it. initView must install these listeners before lazyLoadData triggers the
 * first refresh.
 */
package com.zendeno.live.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.viewmodel.MomentViewModel
import com.zendeno.live.R
import com.zendeno.live.ui.act.MomentDetailActivity
import com.zendeno.live.ui.act.setUrlWithProxy
import com.zendeno.live.ui.adapter.MomentListAdapter
import com.zendeno.live.ui.adapter.MomentListAdapter.VideoViewHolder
import kotlinx.android.synthetic.main.page_refresh_recycle_view.*
import me.hgj.jetpackmvvm.util.putExtras
import org.jetbrains.anko.support.v4.withArguments
import unnamed.removeFromParent
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

class MomentListFragment : BaseFragment<MomentViewModel>() {
    companion object {
        fun newInstance(type: Int) = MomentListFragment().withArguments("type" to type)

        /**
         * Uses type 16, which getData maps to getListByUser with this authorId.
         */
        fun newInstance(authorId: String) =
            MomentListFragment().withArguments("type" to 16, "authorId" to authorId)
    }

    override fun layoutId(): Int {
        return R.layout.page_refresh_recycle_view
    }

    private val type by lazy { requireArguments().getInt("type") }

    private lateinit var keyword: String
    private var page = 1
    /**
     * Read only by type 14 (getMyTrendList). It becomes an empty string when the argument is
     * absent.
     */
    private val status by lazy {
        requireArguments().getString("status") ?: ""
    }

    private val momentListAdapter by lazy {
        MomentListAdapter().apply {
            setHasStableIds(true)
            // The adapter reports a row index, and startPlay moves the shared player into that
            // row.
            playCallback = { position, _ ->
                this@MomentListFragment.startPlay(position)
            }
            onItemClick = { _, momentInfo ->
                this@MomentListFragment.activity?.let {
                    it.startActivity(
                        Intent(it, MomentDetailActivity::class.java).putExtras(
                            "momentData" to momentInfo
                        )
                    )
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Defaults to empty. For type 13 an empty keyword makes getData finish the page with no
        // data instead of searching.
        keyword = requireArguments().getString("keyword") ?: ""

        mVideoView.setScreenScaleType(5)
        mVideoView.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // When playback goes idle, the player is detached from its row and the current
                // position is kept in mLastPos, so resume() can restart that row.
                if (playState == VideoView.STATE_IDLE) {
                    mVideoView.removeFromParent()
                    mLastPos = mCurPos
                    mCurPos = -1
                }
            }
        })
        val context: Context = requireActivity()
        mController = StandardVideoController(context).apply {
            addControlComponent(ErrorView(context))
            addControlComponent(CompleteView(context))
            addControlComponent(TitleView(context))
            addControlComponent(VodControlView(context))
            addControlComponent(GestureView(context))
            // Orientation may change during playback, which is why releaseVideoView forces
            // portrait again.
            setEnableOrientation(true)
        }
        mVideoView.setVideoController(mController)
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        initList()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Type 0 waits for user info and refreshes again each time mUserInfo emits.
        if (type == 0) {
            appViewModel.mUserInfo.observe(this) {
                refreshLayout.autoRefresh()
            }
        } else {
            refreshLayout.autoRefresh()
        }
    }

    override fun createObserver() {
        super.createObserver()
        addLoadingObserve(appViewModel)
        mViewModel.data.observe(this@MomentListFragment, {
            // Each item's photos are prepared before the adapter binds it.
            it.forEach { trend ->
                trend.preparePhotos()
            }
            // The same page number goes to both the layout and the adapter, so refresh and
            // load-more end in step with the list contents.
            refreshLayout.actionBack(page, it)
            momentListAdapter.actionBack(page, it)
        })
    }

    fun reload() {
        refreshLayout.autoRefresh()
    }

    private fun getData() {
        when (type) {
            0 -> mViewModel.getMomentAttent(page)
            2 -> mViewModel.getMomentHot(page)
            16 -> mViewModel.getListByUser(page, requireArguments().getString("authorId"))
            // An empty keyword sends null for the current page and makes no request.
            13 -> if (keyword.isEmpty()) {
                refreshLayout.actionBack(page, null)
                momentListAdapter.actionBack(page, null)
            } else {
                mViewModel.searchMoment(page, keyword)
            }

            14 -> mViewModel.getMyTrendList(page, status)
            17 -> mViewModel.getCollection(page)
        }
    }

    //search tab index:13的使用
    fun search(word: String?) {
        // Only the search tab reacts. Other types ignore the word.
        if (type != 13) {
            return
        }
        keyword = word ?: ""
        refreshLayout.autoRefresh()
    }

    private lateinit var mController: StandardVideoController
    val mVideoView: VideoView by lazy {
        VideoView(
            requireContext()
        )
    }

    /**
     * -1 means no row is playing. A row index is set only after startPlay has attached the player.
     */
    protected var mCurPos = -1
    protected var mLastPos = -1
    private fun initList() {
        rvList.adapter = momentListAdapter
        rvList.itemAnimator = null
        rvList.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            // The shared player is the first child of a row's container. Releasing it when its row
            // scrolls away stops hidden playback, but full-screen playback is left running.
            override fun onChildViewDetachedFromWindow(view: View) {
                val playerContainer =
                    view.findViewById<FrameLayout>(com.tyzb.android.R.id.player_container)
                val v = playerContainer?.getChildAt(0)
                if (v != null && v == mVideoView && !mVideoView.isFullScreen) {
                    releaseVideoView()
                }
            }
        })
    }


    override fun onPause() {
        super.onPause()
        pause()
    }

    protected fun pause() {
        releaseVideoView()
    }

    override fun onResume() {
        super.onResume()
        resume()
    }

    protected fun resume() {

        //恢复上次播放的位置
        if (mLastPos != -1 && isVisible
        ) {
            startPlay(mLastPos)
        }
    }

    /**
     * 播放
     */
    internal fun startPlay(position: Int) {
        // Playing the same row twice does nothing. For example, with mCurPos 3, startPlay(3)
        // returns at once.
        if (mCurPos == position) return
        if (mCurPos != -1) {
            releaseVideoView()
        }
        val item = momentListAdapter.getItem(position)
        // The URL is set before the row lookup. If the row at this position has no laid-out view,
        // the method returns here without starting playback and without changing mCurPos.
        mVideoView.setUrlWithProxy(item.video_url)

        val layoutManager = rvList.layoutManager
        val itemView = layoutManager?.findViewByPosition(position) ?: return

        // The row's prepare view becomes part of the controller so it follows the player's state.
        mController.addControlComponent(
            (itemView.tag as VideoViewHolder).mPrepareView, true
        )
        mVideoView.removeFromParent()
        val viewHolder = itemView.tag as VideoViewHolder
        val playerContainer = viewHolder.mPlayerContainer

        // Index 0 puts the player beneath the row's other children.
        playerContainer.addView(mVideoView, 0)
        // Registers the player under the "list" tag.
        VideoViewManager.instance().add(mVideoView, "list")

        mVideoView.setLooping(true)
        mVideoView.start()

        mCurPos = position
    }


    /**
     * 释放资源
     */
    private fun releaseVideoView() {
        mVideoView.release()
        // Leaves full screen and restores portrait, because the controller was allowed to rotate
        // the screen.
        if (mVideoView.isFullScreen) {
            mVideoView.stopFullScreen()
        }
        if (activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mCurPos = -1
    }

}
