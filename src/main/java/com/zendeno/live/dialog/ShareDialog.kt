/*
 * A full-screen share dialog. Its init inflates the layout and wires the buttons either to onClick
 * or to dismiss. Callers then set the share fields, the type and the listeners before showing it.
 * onClick branches on the view id: collect toggles through appViewModel according to type and
 * reports through onCollectListener, the social buttons pass the data to onShareListener, copy
 * puts share_url on the clipboard, and more opens the system chooser. The property setter and the
 * hide or show helpers change views directly, so they rely on the content view that init adds.
 */
package com.zendeno.live.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.zendeno.live.R
import com.zendeno.live.util.ShareUtils
import gdut.bsx.share2.Share2
import org.jetbrains.anko.clipboardManager
import unnamed.getFragmentActivity

class ShareDialog @JvmOverloads constructor(
    context: Context,
    theme: Int = R.style.Dialog
) :
    Dialog(context, theme), View.OnClickListener {
    var share_url = ""
    var video_url = ""
    var title = ""
    var image_url = ""
    var video_id: String = ""
    var id = 0
    /**
     * The setter changes tv_8 between the two collect captions, so it needs the content view from
     * init. The initial false is stored without running the setter.
     */
    var is_collect = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_8).text = if (value) "取消收藏" else "收藏"
        }
    var content = ""
    var onCollectListener: ((Boolean) -> Unit)? = null
    /**
     * Hides both the collect label and its icon.
     */
    fun hideCollect() {
        findViewById<TextView>(R.id.tv_8).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_8).visibility = View.GONE
    }

    /**
     * 隐藏 下载按钮
     */
    fun hideDown(is_hide: Boolean) {
        // Hiding also removes rl_down's click listener, so a hidden download button never reaches
        // onClick.
        if (is_hide) {
            findViewById<View>(R.id.rl_down).setOnClickListener(null)
            findViewById<View>(R.id.rl_10).visibility = View.GONE
        } else {
            findViewById<View>(R.id.rl_down).setOnClickListener(this)
            findViewById<View>(R.id.rl_10).visibility = View.VISIBLE
        }
    }

    /**
     * In onClick only "2" and "3" send a collect request. Any other value makes collect just
     * dismiss.
     */
    private var type = "1"//1资讯 2 瞬间 3 短视频

    fun setType(type: String) {
        this.type = type
    }

    fun showBottom2() {
        findViewById<View>(R.id.ll_bottom_2).visibility = View.VISIBLE
    }

    init {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_share_layout, null)
        // The layout is inflated with no parent, so these params set its size: full width and
        // content height.
        addContentView(
            view,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        findViewById<View>(R.id.rl_other).setOnClickListener { dismiss() }
        findViewById<View>(R.id.rl_wechat).setOnClickListener(this)
        findViewById<View>(R.id.rl_wechat_friend).setOnClickListener(this)
        findViewById<View>(R.id.rl_qq).setOnClickListener(this)
        findViewById<View>(R.id.rl_qqzone).setOnClickListener(this)
        findViewById<View>(R.id.rl_weibo).setOnClickListener(this)
        findViewById<View>(R.id.rl_save).setOnClickListener(this)
        findViewById<View>(R.id.rl_more).setOnClickListener(this)
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.rl_collect).setOnClickListener(this)
        findViewById<View>(R.id.rl_fuzhi).setOnClickListener(this)
        // Sets the label here because the initializer for is_collect never calls its setter.
        findViewById<TextView>(R.id.tv_8).text = if (is_collect) "取消收藏" else "收藏"

        // The download entry starts hidden until a caller passes false.
        hideDown(true)
    }

    var onShareListener: OnShareListener? = null

    interface OnShareListener {
        fun share(title: String, content: String, url: String, image: String)
    }

    override fun onClick(v: View) {
        // For short videos a non-empty video_id is stored in ShareUtils before the id switch, so
        // it happens for every button routed here.
        if (type == "3") {
            if (video_id != "") {
                ShareUtils.getInstance().setShort_video_id(video_id)
            }
        }
        when (v.id) {
            com.tyzb.android.R.id.rl_collect -> if (Global.hasToken()) {
                // The requested state is the inverse of the current one, for example false becomes
                // true to collect.
                val collect = !is_collect
                when (type) {
                    "2" -> {
                        // For moments the listener fires only when the callback reports true. The
                        // dialog dismisses only in the callback, so it stays open until the
                        // request answers.
                        appViewModel.collectMoment(id.toString(), collect) {
                            if (it) onCollectListener?.invoke(collect)
                            dismiss()
                        }
                    }
                    "3" -> {
                        // Short videos notify the listener whatever the callback reports.
                        appViewModel.shortCollect(id.toString(), collect) {
                            onCollectListener?.invoke(collect)
                            dismiss()
                        }
                    }
                    else -> {
                        // Other types dismiss without any request.
                        dismiss()
                    }
                }
            } else {
                ToastUtils.showShort("还没有登录!")
                dismiss()
            }
            // The social platforms' buttons hand the share to the caller's listener.
            R.id.rl_wechat, R.id.rl_wechat_friend, R.id.rl_qq, R.id.rl_qqzone, R.id.rl_weibo ->
                onShareListener?.share(title, content, share_url, image_url)
            com.tyzb.android.R.id.rl_fuzhi -> {
                context.clipboardManager.setPrimaryClip(
                    ClipData.newPlainText(
                        "Label",
                        share_url
                    )
                )
                ToastUtils.showShort("复制成功")
                // Among the share branches, only copy calls Global.setShared.
                Global.setShared()
            }
            // trimIndent drops the blank first and last lines and the shared indentation. For
            // example, title "Goal", content "Replay" and url "u" become "Goal\nReplay\nu".
            // Request code 997 is passed to setOnActivityResult.
            com.tyzb.android.R.id.rl_more -> Share2.Builder(context.getFragmentActivity() as Activity)
                .setContentType("text/plain")
                .setTextContent(
                    ("\n                $title\n                " +
                            "$content\n                "
                            + "$share_url\n                ").trimIndent()

                )
                .setTitle(title)
                .setOnActivityResult(997)
                .build()
                .shareBySystem()
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show on every show. It stretches the window to match the parent in both
        // directions and removes decor padding, so the layout's own views decide where the sheet
        // sits.
        val window = window
        if (window != null) {
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = params
        }
    }
}
