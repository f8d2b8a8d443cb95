/*
 * Runs a live room around a stream player, an IM group and a floating overlay player. Outgoing
 * texts, follow notices and gifts are built as Message beans, sent as JSON group custom messages,
 * and on success passed to onRoomMessage. onRoomMessage also gets every incoming message for this
 * room's group and routes it to chatFragment and, for gifts, to the animation holder. The overlay
 * player lives in a companion field, so it outlives the activity that made it; initView and
 * onRestart take it down and play in the full player again. The IM listener is added in initView
 * and removed in onDestroy, which also leaves the group.
 */
package com.zendeno.live.ui.act

import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.opensource.svgaplayer.SVGAParser
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.event.sendGift
import com.talvolix.app.ext.bindViewPager2
import com.talvolix.app.ext.dp2px
import com.talvolix.app.ext.init
import com.talvolix.app.ext.jumpByLoginOr
import com.talvolix.app.util.CacheUtil
import com.talvolix.viewmodel.PlayerViewModel
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.bean.GiftData
import com.zendeno.live.R
import com.zendeno.live.dialog.ChatGiftDialogFragment
import com.zendeno.live.interfaces.OnSendGiftFinish
import com.zendeno.live.model.entity.Anchor
import com.zendeno.live.model.entity.ChatGiftBean
import com.zendeno.live.model.entity.ChatReceiveGiftBean
import com.zendeno.live.model.entity.HotLive
import com.zendeno.live.model.entity.Message
import com.zendeno.live.model.entity.MessageData
import com.zendeno.live.ui.adapter.BroadcastListAdapter
import com.zendeno.live.ui.fragment.AnchorFragment
import com.zendeno.live.ui.fragment.ChatFragment
import com.zendeno.live.ui.fragment.ContributionFragment
import com.zendeno.live.ui.fragment.RankListFragment
import com.zendeno.live.util.cache.ProxyVideoCacheManager
import com.zendeno.live.widget.GiftAnimViewHolder
import kotlinx.android.synthetic.main.activity_player.*
import org.jetbrains.anko.support.v4.withArguments
import unnamed.safeToInt
import xyz.doikki.videoplayer.player.VideoView

/**
 * Plays the given address through ProxyVideoCacheManager's proxy URL instead of directly.
 */
fun VideoView.setUrlWithProxy(oriUrl: String?) {
    setUrl(ProxyVideoCacheManager.getProxy(context).getProxyUrl(oriUrl))
}

/**
 * 直播间: plays the room's stream ("studio_info" = HotLive) and holds its chat (IM group
 * chatroomid), the broadcast ticker, the anchor, contribution and intimacy tabs, gifts and follow.
 */
class PlayerActivity : BaseActivity<PlayerViewModel>(), OnSendGiftFinish {

    companion object {
        /** The small player that keeps the stream going over other screens. */
        private var floatWindow: View? = null
    }

    /**
     * The cast fails if the extra is missing or of another type.
     */
    private val hotLive: HotLive by lazy { intent.getSerializableExtra("studio_info") as HotLive }
    private val chatFragment = ChatFragment()
    private val broadcastAdapter = BroadcastListAdapter()
    private var chatGiftDialogFragment: ChatGiftDialogFragment? = null
    private var mGiftAnimViewHolder: GiftAnimViewHolder? = null
    /**
     * Local follow state, flipped only after the server confirms a follow or unfollow.
     */
    private var attented = false

    override fun layoutId() = R.layout.activity_player

    override fun initView(savedInstanceState: Bundle?) {
        // Any overlay still playing is removed first, so the overlay and this player never run at
        // once.
        removeFloatWindow()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The shared SVGA parser is set up with this context before any gift animation can need
        // it.
        SVGAParser.shareParser().init(this)
        spv_player.play(hotLive.pull_url)
        tv_title.text = hotLive.title
        iv_back.setOnClickListener { finish() }
        rv_broadcast.adapter = broadcastAdapter
        viewpager.init(
            this, listOf(
                chatFragment,
                AnchorFragment.newInstance(hotLive.anchor ?: Anchor().apply { id = hotLive.anchorid }),
                ContributionFragment().withArguments("id" to hotLive.liveid),
                RankListFragment().withArguments("type" to 1, "authorid" to hotLive.anchorid),
                RankListFragment().withArguments("type" to 2, "authorid" to hotLive.anchorid)
            )
        )
        magic_indicator.bindViewPager2(viewpager, listOf("聊天", "主播", "贡献榜", "周榜", "总榜"))
        iv_attention.setOnClickListener {
            // The follow toggle runs inside the block handed to jumpByLoginOr.
            jumpByLoginOr({
                // The request asks for the opposite of the current state, and the icon changes
                // only in the success callback.
                val attent = !attented
                appViewModel.attentAnchor(hotLive.anchorid.orEmpty(), attent) {
                    setAttented(attent)
                    // Only a new follow is announced to the room; unfollowing sends nothing.
                    if (attent) sendText("关注了主播")
                }
            })
        }
        V2TIMManager.getInstance().addSimpleMsgListener(timMessageListener)
    }

    override fun createObserver() {
        super.createObserver()
        // The IM user follows the app's user: each (re)login joins the room's group.
        Global.imLogin.observe(this) {
            // A blank IM login value is ignored, so the group is joined only once a user id is
            // present.
            if (it.isNotBlank()) V2TIMManager.getInstance().joinGroup(hotLive.chatroomid, null, null)
        }
        appViewModel.mUserInfo.observe(this) {
            // Follow state is checked only while a token exists, so logged-out users keep the
            // default icon.
            if (Global.hasToken()) appViewModel.checkAttent(hotLive.anchorid.orEmpty()) { setAttented(it) }
        }
    }

    override fun initData() {
        // The broadcast ticker is loaded by room category, with an empty category when it is null.
        mViewModel.getBroadcastList(hotLive.category.orEmpty()) { broadcastAdapter.setList(it) }
    }

    private fun setAttented(attented: Boolean) {
        this.attented = attented
        iv_attention.setImageResource(if (attented) R.mipmap.btn_yiguanzhu else R.mipmap.btn_guanzhu)
    }

    /** "关注了主播" goes out as RoomAttentAnchor, other text as RoomMessage. */
    fun sendText(msg: String) {
        // The enter and follow notices are excluded from setDanmuSent, so only user-typed text
        // reaches it.
        if (msg != "进入直播间" && msg != "关注了主播") Global.setDanmuSent()
        val userInfo = Global.userInfo
        sendRoomMessage(Message().apply {
            action = if (msg == "关注了主播") "RoomAttentAnchor" else "RoomMessage"
            data = MessageData().apply {
                chat = MessageData.MessageChat().apply {
                    level = userInfo.user_level
                    nick_name = userInfo.nick_name
                    message = msg
                    sender = MessageData.MessageChat.Sender().apply {
                        id = userInfo.id
                        avatar = userInfo.avatar
                        nick_name = userInfo.nick_name
                        user_level = userInfo.user_level.safeToInt()
                    }
                }
            }
        })
    }

    /** The sender's own message is shown once the group has taken it. */
    private fun sendRoomMessage(bean: Message) {
        // The payload is the Gson JSON of the bean as bytes, which the listener below parses back
        // into a Message.
        V2TIMManager.getInstance().sendGroupCustomMessage(
            GsonUtils.toJson(bean).toByteArray(), hotLive.chatroomid, 2,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(t: V2TIMMessage?) = onRoomMessage(bean)

                // On failure nothing reaches onRoomMessage, so the sender's chat does not show the
                // message.
                override fun onError(code: Int, desc: String?) {
                }
            })
    }

    private fun onRoomMessage(bean: Message) {
        // Actions other than these four are ignored.
        when (bean.action) {
            "RoomMessage", "RoomAttentAnchor", "RoomNotification" -> chatFragment.addChatMsg(bean)
            "GiftAnimation" -> {
                chatFragment.addChatMsg(bean)
                bean.data?.gift?.let { showGift(it) }
            }
        }
    }

    private val timMessageListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvGroupCustomMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, customData: ByteArray) {
            // Messages from other groups are skipped, and payloads that fail to parse or parse to
            // null are dropped.
            if (groupID != hotLive.chatroomid) return
            val bean = try {
                GsonUtils.fromJson(String(customData), Message::class.java)
            } catch (e: Exception) {
                null
            } ?: return
            onRoomMessage(bean)
        }
    }

    fun showGiftList() {
        // The gift dialog is built once and reused, keeping this activity as its send callback.
        if (chatGiftDialogFragment == null) {
            chatGiftDialogFragment = ChatGiftDialogFragment()
            chatGiftDialogFragment?.setOnSendGiftFinish(this)
        }
        chatGiftDialogFragment?.show(supportFragmentManager, "ChatGiftDialogFragment")
    }

    /** Once the server has taken the gift, the room is told, which shows it in chat and as an animation. */
    override fun onSendClick(bean: ChatGiftBean, count: String) {
        appViewModel.sendGift(count, hotLive.anchorid.orEmpty(), hotLive.liveid.orEmpty(), bean.id.toString()) { result ->
            val gold = result?.gold ?: return@sendGift
            chatGiftDialogFragment?.setmCoin(gold)
            Global.updateUserInfoGold(gold)
            // The stored task bean gets gift_type set to 1 after a gift succeeds.
            CacheUtil.saveTaskBean(Global.getTaskBean().apply { gift_type = 1 })
            val userInfo = Global.userInfo
            sendRoomMessage(Message().apply {
                action = "GiftAnimation"
                data = MessageData().apply {
                    gift = GiftData().apply {
                        id = bean.id.toString()
                        title = bean.title
                        icon = bean.icon
                        price = bean.price
                        animat_type = bean.animat_type
                        animation = bean.animation
                        this.count = count
                        sender.id = userInfo.id
                        sender.avatar = userInfo.avatar
                        sender.nick_name = userInfo.nick_name
                        sender.user_level = userInfo.user_level
                    }
                }
            })
        }
    }

    private fun showGift(gift: GiftData) {
        // The animation holder is made and attached to root on the first gift only.
        if (mGiftAnimViewHolder == null) {
            mGiftAnimViewHolder = GiftAnimViewHolder(this, root)
            mGiftAnimViewHolder?.addToParent()
        }
        mGiftAnimViewHolder?.showGiftAnim(ChatReceiveGiftBean().apply {
            uid = gift.sender.id
            avatar = gift.sender.avatar
            user_nickname = gift.sender.nick_name
            level = gift.sender.user_level.safeToInt()
            giftId = gift.id
            giftcount = gift.count.safeToInt()
            giftname = gift.title
            gifticon = gift.icon
            // animat_type "0" gives type 0 and swftype 0, "2" gives type 1 and swftype 1, and any
            // other value, such as "1", gives type 1 and swftype 0.
            type = if (gift.animat_type == "0") 0 else 1
            swf = gift.animation
            swftype = if (gift.animat_type == "2") 1 else 0
        })
    }

    /**
     * Moves the stream into a small window over other screens (asking for the overlay permission
     * first); [finish] also closes the room.
     */
    fun reqPermissionAndStartFloatWindow(finish: Boolean) {
        // Without overlay permission it opens the system settings page and returns; the call has
        // to be made again after permission is granted.
        if (!Settings.canDrawOverlays(this)) {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            return
        }
        removeFloatWindow()
        // The in-activity player is reset so only the overlay keeps playing.
        spv_player.resetPlayer()
        val live = hotLive
        // Built on applicationContext so it can outlive this activity. It is added as a 160 by 90
        // dp, non-focusable, translucent overlay at the bottom end. Its click starts
        // PlayerActivity again with the same room; NEW_TASK is needed to start an activity from
        // that context, and REORDER_TO_FRONT brings an existing instance forward.
        floatWindow = SuperPlayerView(applicationContext).apply {
            play(live.pull_url)
            setOnClickListener {
                context.startActivity(
                    Intent(context, PlayerActivity::class.java).putExtra("studio_info", live)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )
            }
        }
        (applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager).addView(floatWindow, WindowManager.LayoutParams(
            dp2px(160), dp2px(90), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.END or Gravity.BOTTOM })
        // The overlay is already in place, so finishing here leaves the stream playing in it.
        if (finish) finish()
    }

    private fun removeFloatWindow() {
        // The overlay's player is reset before its view leaves the window manager.
        floatWindow?.let {
            (it as SuperPlayerView).resetPlayer()
            (applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it)
        }
        floatWindow = null
    }

    /**
     * Coming back while an overlay exists moves playback from the overlay into the full player.
     */
    override fun onRestart() {
        super.onRestart()
        if (floatWindow != null) {
            removeFloatWindow()
            spv_player.play(hotLive.pull_url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the group and removing the listener stop room messages from reaching this
        // destroyed activity.
        V2TIMManager.getInstance().quitGroup(hotLive.chatroomid, null)
        V2TIMManager.getInstance().removeSimpleMsgListener(timMessageListener)
        mGiftAnimViewHolder?.cancelAllAnim()
        spv_player.resetPlayer()
    }
}
