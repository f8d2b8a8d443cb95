/*
 * Shows one moment, taken from the "momentData" extra, as the single row of a MomentListAdapter
 * above a paged comment list. The same Trend object is edited in place: unlocking sets its
 * unlocked flag, and a new comment raises its count and redraws row 0. Comment pages arrive
 * through MomentDetailViewModel.data, and lastid decides whether each response is treated as a
 * first page (null) or a later one. One VideoView is moved into the video row's container when
 * played, is paused in onPause and is released in onDestroy.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.jumpByLoginOr
import com.talvolix.viewmodel.MomentDetailViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.Trend
import com.zendeno.live.ui.adapter.CommentAdapter
import com.zendeno.live.ui.adapter.MomentListAdapter
import kotlinx.android.synthetic.main.activity_moment_detail.*
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.removeFromParent
import unnamed.safeToInt
import unnamed.toBoolean
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.VideoView

/**
 * 动态详情: the moment as its list row, a paid video's unlock, and the comments (replies among
 * them), paged by the last comment's id.
 */
class MomentDetailActivity : BaseTitleActivity<MomentDetailViewModel>() {

    /**
     * The launching Intent must carry a Trend under "momentData"; otherwise the cast throws on
     * first use.
     */
    private val trend by lazy { intent.getSerializableExtra("momentData") as Trend }
    private val momentAdapter = MomentListAdapter()
    private val commentAdapter = CommentAdapter()
    /**
     * The player is created on first use and then reused for every play in this activity.
     */
    private val videoView by lazy { VideoView(this) }

    // The id the last request paged after; null for the first page.
    private var lastid: String? = null

    override fun contentLayoutId(): Int = R.layout.activity_moment_detail

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("动态详情")
        momentAdapter.playCallback = { position, _ -> play(position) }
        rvMoment.adapter = momentAdapter
        momentAdapter.setList(listOf(trend))
        // The button shows only for a type-3 moment that is not yet unlocked. For example,
        // unlock_price "20" shows "20金币解锁".
        if (trend.itemType == 3 && !trend.unlocked.toBoolean()) {
            tvUnlock.text = "${trend.unlock_price}金币解锁"
            tvUnlock.visible()
        }
        tvUnlock.setOnClickListener {
            jumpByLoginOr {
                appViewModel.unlockMoment(trend.id) {
                    // Setting the flag in place lets play() start the video afterwards without
                    // reloading the moment.
                    trend.unlocked = "1"
                    tvUnlock.gone()
                    ToastUtils.showShort("解锁成功")
                    // The server took the gold: the balance is read again.
                    appViewModel.updateUserInfo()
                }
            }
        }

        rvComments.adapter = commentAdapter
        refreshLayout.setOnRefreshListener {
            // A null lastid marks the next response as a first page. Note that the request itself
            // sends an empty string as its cursor.
            lastid = null
            mViewModel.getMomentDetail(trend.id, "")
        }
        refreshLayout.setOnLoadMoreListener {
            // The cursor is the id of the last comment shown. With no comments it is null, so that
            // response is also treated as a first page.
            lastid = commentAdapter.data.lastOrNull()?.id
            mViewModel.getMomentDetail(trend.id, lastid)
        }
        // This fires the refresh listener for the first load.
        refreshLayout.autoRefresh()

        tvSend.setOnClickListener {
            val content = etComment.text.toString()
            // Blank input, including whitespace-only input, is rejected before the login check.
            if (content.isBlank()) {
                ToastUtils.showShort("请输入评论内容")
                return@setOnClickListener
            }
            jumpByLoginOr {
                appViewModel.publishComment(trend.id, content, "", "", "") { comment ->
                    if (comment != null) {
                        etComment.setText("")
                        commentAdapter.addData(comment)
                        // The count is a string, so it goes through safeToInt and +1; for example,
                        // "7" becomes "8". Row 0 is redrawn to show the new count.
                        trend.comment_count = (trend.comment_count.safeToInt() + 1).toString()
                        momentAdapter.notifyItemChanged(0)
                    }
                }
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.data.observe(this) {
            // Both actionBack calls get the same first-page flag, read from lastid when the data
            // arrives. This is why the load-more listener sets lastid before making the request.
            refreshLayout.actionBack(lastid == null, it)
            commentAdapter.actionBack(lastid == null, it, R.layout.view_empty_comment)
        }
    }

    /** Plays the video in its row; a paid video only once it is unlocked. */
    private fun play(position: Int) {
        // This check does not look at type or price: any moment whose unlocked flag is not true is
        // refused.
        if (!trend.unlocked.toBoolean()) {
            ToastUtils.showShort("请先解锁")
            return
        }
        // The row at this position must be a VideoViewHolder; otherwise the cast throws.
        val holder = rvMoment.findViewHolderForAdapterPosition(position) as MomentListAdapter.VideoViewHolder
        // A new controller is built for each play, with the row's prepare view added as a control
        // component.
        videoView.setVideoController(StandardVideoController(this).apply {
            addControlComponent(holder.mPrepareView, true)
        })
        videoView.setUrlWithProxy(trend.video_url)
        // An Android view can have only one parent, and addView throws if the player is still
        // attached to a previous row.
        videoView.removeFromParent()
        // Index 0 puts the player first in the container's drawing order, below its other
        // children.
        holder.mPlayerContainer.addView(videoView, 0)
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onDestroy() {
        // The player is released here; onPause only pauses it.
        videoView.release()
        super.onDestroy()
    }
}
