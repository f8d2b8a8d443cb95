/*
 * Shows a feed of Trend moments in three row layouts chosen by view type: 2 for a photo grid, 3
 * for video, and any other value for text only. For every row, convert fills the shared parts
 * (title, time, like and comment counts, author view, share entry), then hands the photos or the
 * video item to the matching holder subclass. Like and collect results are written back into the
 * Trend items, and a like also redraws its row. Row taps and video taps go out through onItemClick
 * and playCallback, which the host sets.
 */
package com.zendeno.live.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.R
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.ext.jumpByLoginOr
import com.talvolix.app.ext.loadS
import com.zendeno.live.dialog.ShareDialog
import com.zendeno.live.model.entity.Trend
import com.zendeno.live.ui.act.AnchorCenterActivity
import com.zendeno.live.util.FormatCurrentData
import com.zendeno.live.widget.UserInfoView
import com.zendeno.live.widget.ngv.PhotoContents
import com.zendeno.live.widget.ngv.layoutmanager.NineGridLayoutManager
import unnamed.safeToInt
import unnamed.toBoolean
import unnamed.toStrType
import xyz.doikki.videocontroller.component.PrepareView

class MomentListAdapter : BaseMultiItemQuickAdapter<Trend, BaseViewHolder>() {
    /**
     * Receives the row's layout position at tap time and its Trend.
     */
    var onItemClick: ((Int, Trend) -> Unit)? = null
    /**
     * Receives the position captured when the video row was bound, not the position at tap time.
     */
    var playCallback: ((Int, Trend) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: Trend) {
        val user = item.user
        helper.setText(R.id.tv_content, item.title)
        // An empty or null title hides the text view and shrinks it to zero size, so the row takes
        // no space for it; a reused row with a title shows it again at full size.
        if (item.title.isNullOrEmpty()) {
            helper.getView<View>(R.id.tv_content).visibility = View.GONE
            // The view's own params are changed, so they stay of the type its parent lays out.
            helper.getView<View>(R.id.tv_content).updateLayoutParams {
                height = 0
                width = 0
            }
        } else {
            helper.getView<View>(R.id.tv_content).visibility = View.VISIBLE
            helper.getView<View>(R.id.tv_content).updateLayoutParams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        helper.setText(com.tyzb.android.R.id.tv_time, FormatCurrentData.getTimeRange2(item.create_time))
        helper.getView<TextView>(com.zendeno.live.R.id.tv_zan).apply {
            text = item.like_count.toString()
            // liked is a string turned into a boolean, and the selected state carries it into the
            // like view's appearance.
            isSelected = item.liked.toBoolean()
        }
        helper.setText(com.zendeno.live.R.id.tv_liuyan, item.comment_count)
        //自己的动态不显示分享
        if (item.uid == Global.userId) {
            // The author's own moment is marked unlocked = "1" on the item itself, so the change
            // stays on the data after binding.
            item.unlocked = "1"
            helper.setVisible(com.zendeno.live.R.id.rl_share, false)
        } else {
            helper.setVisible(com.zendeno.live.R.id.rl_share, true)
        }

        helper.getView<View>(com.zendeno.live.R.id.rl_share).setOnClickListener {
            ShareDialog(context).apply {
                this.share_url = Global.getMomentShareUrl(item.id)
                showBottom2()
                this.content = item.title ?: ""
                this.title = "推荐你这个动态"
                is_collect = item.collected.toBoolean()
                setType("2")
                // The id is converted with safeToInt because the dialog takes a number while
                // Trend.id is passed around as is elsewhere.
                this.id = item.id.safeToInt()
                // The listener gets the new collected state; the row with this item's id takes it
                // as its collected field.
                onCollectListener = { isCollected ->
                    if (isCollected) {
                        ToastUtils.showShort("收藏成功")
                    } else {
                        ToastUtils.showShort("取消收藏")
                    }
                    data.firstOrNull { item.id == it.id }.apply {
                        this?.collected = isCollected.toStrType()
                    }
                }
            }.show()
        }

        helper.getView<UserInfoView>(com.tyzb.android.R.id.userInfo).apply {
            setData(user)
            setOnClickListener {
                // Opens AnchorCenterActivity for the moment's author uid.
                AnchorCenterActivity.nav(this@MomentListAdapter.context, item.uid)
            }
        }

        helper.itemView.setOnClickListener {
            // layoutPosition is read when the tap happens, so it follows later inserts or
            // removals.
            onItemClick?.invoke(helper.layoutPosition, item)
        }

        helper.getView<TextView>(com.zendeno.live.R.id.tv_zan).setOnClickListener {
            // The like request runs inside the block given to jumpByLoginOr.
            context.jumpByLoginOr {
                // The state is captured before the request, so the toast and the new value come
                // from the state at tap time. For example, with liked "1" the toast says the like
                // was cancelled and liked becomes false.toStrType().
                val liked = item.liked.toBoolean()
                appViewModel.likeMoment(item.id) { count ->
                    if (count != null) {
                        ToastUtils.showShort(if (liked) "已取消点赞" else "点赞完成")
                        item.like_count = count.like_count.toString()
                        item.liked = (!liked).toStrType()

                        // indexOf looks up the item's index at the moment the result arrives.
                        notifyItemChanged(data.indexOf(item))
                    }
                }
            }
        }

        // Only the holder subclasses made in onCreateDefViewHolder have extra content, so text
        // rows skip this step.
        if (helper is PicViewHolder) {
            helper.setData(item.photos)
        } else if (helper is VideoViewHolder) {
            // getItemPosition gives the item's index in data, which becomes mPosition and the
            // callback position.
            helper.setData(item, getItemPosition(item))
        }

    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            2 -> {
                // Each branch inflates without attaching to the parent, and the RecyclerView adds
                // the view itself.
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(com.zendeno.live.R.layout.item_moment_pic, parent, false)
                PicViewHolder(view)
            }
            3 -> {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(com.zendeno.live.R.layout.item_moment_video, parent, false)
                VideoViewHolder(view)
            }
            else -> {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(com.zendeno.live.R.layout.item_moment_text, parent, false)
                BaseViewHolder(view)
            }

        }
    }

    inner class VideoViewHolder(view: View) : BaseViewHolder(view) {
        val mPlayerContainer: FrameLayout = itemView.findViewById(com.tyzb.android.R.id.player_container)
        val mThumb: ImageView = itemView.findViewById(com.tyzb.android.R.id.thumb)
        val mPrepareView: PrepareView = itemView.findViewById(com.zendeno.live.R.id.prepare_view)

        var mPosition: Int = 0

        fun setData(item: Trend, position: Int) {
            // Tagging the item view with its holder lets code that holds only the view get the
            // holder back.
            itemView.tag = this
            // The thumbnail is loaded through loadS from the video URL.
            mThumb.loadS(item.video_url)
            mPosition = position
            mPlayerContainer.setOnClickListener {
                // The callback gets the position and item from this bind; a rebind sets a new
                // listener with new values.
                playCallback?.invoke(position, item)
            }
        }
    }

    inner class PicViewHolder(view: View) : BaseViewHolder(view) {

        val ngvPics = itemView.findViewById<PhotoContents>(com.tyzb.android.R.id.ngvPics)

        init {
            // The grid layout manager and its adapter are set once per holder, so each bind only
            // swaps the photo list.
            ngvPics.layoutManager = NineGridLayoutManager(8)
            ngvPics.adapter = NineGridViewAdapter(mutableListOf())
        }

        /**
         * The URLs go to the grid's existing adapter through updateData; if the adapter is not a
         * NineGridViewAdapter, nothing happens.
         */
        fun setData(pics: MutableList<String>) {
            (ngvPics.adapter as? NineGridViewAdapter)?.updateData(pics)
        }
    }

}
