/*
 * Queues received gifts and plays them one after another in a view that addToParent puts into
 * parent. showGiftAnim enqueues a gift and calls showNext only when nothing is showing. showNext
 * clears the previous gift, fills the banner, starts the animation and posts itself again after
 * 5000 ms. The chain ends when the queue is empty and showing becomes false. cancelAllAnim removes
 * the pending callback, empties the queue and hides everything.
 */
package com.zendeno.live.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.talvolix.app.ext.loadAvatar
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.ChatReceiveGiftBean
import java.net.URL
import java.util.LinkedList

/**
 * Shows received gifts over [parent], one at a time for 5 s each: a banner with the sender, the
 * gift and its count, plus the gift's gif (swftype 0) or SVGA (swftype 1) animation for type 1.
 */
class GiftAnimViewHolder(context: Context, private val parent: ViewGroup?) {

    private val view: View = LayoutInflater.from(context).inflate(R.layout.view_gift_anim, parent, false)
    private val banner: View = view.findViewById(R.id.ll_gift_banner)
    private val gif: ImageView = view.findViewById(R.id.iv_gift_gif)
    private val svga: SVGAImageView = view.findViewById(R.id.svga_gift)
    private val queue = LinkedList<ChatReceiveGiftBean>()
    /**
     * This is true while a gift is on screen or its five seconds are still running, and it stops
     * showGiftAnim from starting a second chain.
     */
    private var showing = false
    private val next = Runnable { showNext() }

    fun addToParent() {
        parent?.addView(view)
    }

    fun showGiftAnim(bean: ChatReceiveGiftBean) {
        queue.offer(bean)
        if (!showing) showNext()
    }

    private fun showNext() {
        // Hiding first also stops the previous gift's SVGA, passing true to stopAnimation.
        hide()
        val bean = queue.poll()
        showing = bean != null
        if (bean == null) return
        view.findViewById<ImageView>(R.id.iv_gift_avatar).loadAvatar(bean.avatar)
        view.findViewById<TextView>(R.id.tv_gift_text).text = "${bean.user_nickname.orEmpty()} 送出 ${bean.giftname.orEmpty()}"
        view.findViewById<ImageView>(R.id.iv_gift_icon).loadS(bean.gifticon)
        view.findViewById<TextView>(R.id.tv_gift_count).text = "x${bean.giftcount}"
        banner.visibility = View.VISIBLE
        if (bean.type == 1 && bean.swftype == 0) {
            gif.visibility = View.VISIBLE
            gif.load(bean.swf)
        } else if (bean.type == 1 && bean.swftype == 1) {
            try {
                SVGAParser.shareParser().decodeFromURL(URL(bean.swf), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // The decode finishes asynchronously, and after cancelAllAnim showing is
                        // false, so the decoded animation is not shown.
                        if (!showing) return
                        svga.visibility = View.VISIBLE
                        svga.setImageDrawable(SVGADrawable(videoItem))
                        svga.startAnimation()
                    }

                    override fun onError() {
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This is posted for every gift, with or without an animation, so each banner stays on
        // screen for five seconds.
        view.postDelayed(next, 5000)
    }

    private fun hide() {
        banner.visibility = View.GONE
        gif.visibility = View.GONE
        svga.visibility = View.GONE
        svga.stopAnimation(true)
    }

    fun cancelAllAnim() {
        view.removeCallbacks(next)
        queue.clear()
        showing = false
        hide()
    }
}
