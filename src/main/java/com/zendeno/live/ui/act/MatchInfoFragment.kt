/*
 * Shows one match's detail screen: a header with teams, score, start time and follow icon, a
 * four-page pager, and an IM group chat bound to the match room. The match and room ID come from
 * the fragment arguments or, failing those, the host activity's extras. initView wires the pager,
 * the group listener and the click handlers, and lazyLoadData then fills the header twice: first
 * from the passed match, then from the server reply. Text typed in the chat page is wrapped as a
 * JSON Message and sent to the group. Both the echo of a successful send and incoming group
 * messages are appended to chatFragment, and gift messages also start an on-screen animation.
 * onDestroyView leaves the group and detaches the listener, the layout observer and the animation
 * holder, in step with initPage.
 */
package com.zendeno.live.ui.act

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.bind2Indicator
import com.talvolix.app.ext.init
import com.talvolix.app.ext.jumpByLoginOr
import com.talvolix.app.ext.loadAvatar
import com.talvolix.app.ext.loadS
import com.talvolix.viewmodel.MatchViewModel
import com.talvolix.viewmodel.UserViewModel
import com.opensource.svgaplayer.SVGAParser
import com.zendeno.live.R
import com.zendeno.live.dialog.ChatGiftDialogFragment
import com.zendeno.live.interfaces.OnSendGiftFinish
import com.zendeno.live.model.entity.ChatGiftBean
import com.zendeno.live.model.entity.ChatReceiveGiftBean
import com.zendeno.live.model.entity.HotLive
import com.zendeno.live.model.entity.MatchList
import com.zendeno.live.model.entity.Message
import com.zendeno.live.model.entity.MessageData
import com.zendeno.live.ui.fragment.ExponentFragment
import com.zendeno.live.ui.fragment.MatchAnchorFragment
import com.zendeno.live.ui.fragment.MatchChatFragment
import com.zendeno.live.ui.fragment.MatchProgressFragment
import com.zendeno.live.util.DateUtil
import com.zendeno.live.widget.GiftAnimViewHolder
import com.zendeno.live.widget.GuessPopup
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.bean.GiftData

import java.nio.charset.Charset
import java.util.concurrent.ConcurrentLinkedQueue

import me.hgj.jetpackmvvm.ext.util.loge
import me.hgj.jetpackmvvm.ext.view.clickNoRepeat
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

import net.lucode.hackware.magicindicator.MagicIndicator

import org.jetbrains.anko.support.v4.withArguments

import unnamed.isSurvive
import unnamed.orFalse
import unnamed.safeToInt
import unnamed.safeToLong
import unnamed.toStrType

/**
 * Acts as the OnSendGiftFinish target, so the gift dialog opened by showGiftList reports the
 * chosen gift and count back through onSendClick.
 */
class MatchInfoFragment : BaseFragment<MatchViewModel>(), OnSendGiftFinish {

    override fun layoutId(): Int {
        return R.layout.activity_matchinfo
    }
    /**
     * Arguments win over the activity's extras, and a missing bundle or key gives an empty string.
     * That value is the group ID used to join, send to and quit the chat room.
     */
    private val matchroomID: String by lazy {
        val bundle = arguments ?: activity?.intent?.extras
        bundle?.getString("matchroomID", "").orEmpty()
    }
    /**
     * Uses the same bundle lookup, but the cast is non-null, so a bundle without "MatchList"
     * throws on first access. initView reads it immediately, so it must be supplied before the
     * view is created.
     */
    internal val matchInfo: MatchList by lazy {
        val bundle = arguments ?: activity?.intent?.extras
        bundle?.getSerializable("MatchList") as MatchList
    }
    /**
     * Built on first use, when initPage hands the pages to the pager; each page is keyed by the
     * match id, or by the whole match for the anchor page.
     */
    private val outsFragment: MatchProgressFragment by lazy {
        MatchProgressFragment().withArguments(Pair("matchid", matchInfo.id))
    }
    private val exponentFragment: ExponentFragment by lazy {
        ExponentFragment().withArguments(Pair("matchid", matchInfo.id))
    }
    private val matchAnchorFragment: MatchAnchorFragment by lazy {
        MatchAnchorFragment().withArguments("now_match" to matchInfo)
    }
    /**
     * Cached so that the exact instance added in initPage is the one removed in onDestroyView.
     */
    var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private fun getGlobalLayoutListener(
        decorView: View,
        contentView: View
    ): ViewTreeObserver.OnGlobalLayoutListener {
        // Returns the cached listener if there is one; otherwise it builds one and stores it
        // through also, so repeated calls never register two different objects.
        return onGlobalLayoutListener ?: ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            decorView.getWindowVisibleDisplayFrame(r)
            val screenHeight =
                decorView.context.resources.displayMetrics.heightPixels
            // Example: a screen height of 2340 and a visible-frame bottom of 2400 give -60, which
            // dismisses the dialog. A positive difference, such as a raised keyboard, changes
            // nothing.
            val heightDifference = screenHeight - r.bottom
            if (heightDifference != 0) {
                // The visible frame reaches past the screen height: close the chat input dialog
                if (heightDifference < 0) {
                    chatFragment.matchChatDialog?.dismiss()
                }
            }
        }.also {
            onGlobalLayoutListener = it
        }
    }

    private fun initPage() {
        val decorView = mActivity.window.decorView
        val contentView = mActivity.findViewById<View>(android.R.id.content)
        // Registered on the decor view, so the check runs after every layout pass of the whole
        // window.
        decorView.viewTreeObserver
            .addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView))
        // Joins right away with the room ID; the imLogin observer in lazyLoadData joins again or
        // quits whenever the login value changes.
        V2TIMManager.getInstance()
            .joinGroup(matchroomID, null, null)
        V2TIMManager.getInstance().addSimpleMsgListener(timMessageListener)
        // The page order here must match the four indicator titles below, because tabs and pages
        // are paired by index.
        requireView().findViewById<ViewPager2>(R.id.viewPager).init(
            this,
            arrayListOf(outsFragment, exponentFragment, chatFragment, matchAnchorFragment)
        )
        // Every page stays alive: the chat must take messages and the header fills 赛况 while
        // another page shows.
        requireView().findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager2>(R.id.viewPager).bind2Indicator(
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator),
            arrayListOf(
                "赛况",
                "指数",
                "聊天",
                "主播",
            )
        )
        // Shows the live button only when the match already carries a live object; a getBindLive
        // reply later shows it regardless.
        requireView().findViewById<TextView>(R.id.live_animation_tv)
            .visibleOrGone(matchInfo.live != null)
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives and dies with this
     * fragment rather than the activity.
     */
    private val userViewModel: UserViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }

    /**
     * Built on the first tap of the live button and reused afterwards; only its list contents
     * change between taps.
     */
    internal var anchorDialog: BottomSheetDialog? = null
    /**
     * The callback receives the text to send and wraps it as a Message. The exact follow notice
     * becomes "RoomAttentAnchor" and everything else becomes "RoomMessage".
     */
    internal val chatFragment: MatchChatFragment by lazy {
        MatchChatFragment({ msg ->
            val dataBean = Message().apply {
                if (msg == "关注了主播") {
                    action = "RoomAttentAnchor"
                } else {
                    action = "RoomMessage"
                    // Every RoomMessage except the exact text 进入直播间 calls Global.setDanmuSent.
                    if (msg != "进入直播间") {
                        Global.setDanmuSent()
                    }
                }
                data = MessageData().apply {
                    chat = MessageData.MessageChat().apply {
                        val userInfo = Global.userInfo
                        level = userInfo.user_level
                        nick_name = userInfo.nick_name
                        message = msg
                        sender = MessageData.MessageChat.Sender().apply {
                            avatar = userInfo.avatar
                            // Without a token, the sender goes out with id "0" and level 1, while
                            // avatar, nickname, anchor flag and VIP fields still come from
                            // Global.userInfo.
                            if (Global.hasToken()) {
                                id = userInfo.id
                                user_level = userInfo.user_level.safeToInt()
                            } else {
                                id = "0"
                                user_level = 1
                            }
                            is_anchor = userInfo.is_anchor
                            nick_name = userInfo.nick_name
                            vip_date = userInfo.vip_date
                            vip_level = userInfo.vip_level.safeToInt()
                        }
                        // vip is true only when vip_date is non-empty and its parsed timestamp
                        // lies after the current time; an empty date gives false.
                        if (!TextUtils.isEmpty(userInfo.vip_date)) {
                            vip = System.currentTimeMillis() <
                                    DateUtil.date2TimeStamp(userInfo.vip_date)
                        } else {
                            vip = false
                        }
                    }
                }
            }

            // The JSON text is sent as raw bytes in a custom group message to matchroomID, the
            // same room the listener reads from.
            val json = GsonUtils.toJson(dataBean)
            V2TIMManager.getInstance().sendGroupCustomMessage(
                json.toByteArray(),
                matchroomID,
                2,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                        // Re-parses the sent payload itself, so the local echo goes through the
                        // same Message path as received ones. Missing data or a failed parse stops
                        // here.
                        val message = v2TIMMessage?.customElem?.data ?: return
                        val bean = GsonUtils.fromJson(
                            String(message),
                            Message::class.java
                        ) ?: return
                        // Mirrors the "RoomMessage"/"RoomAttentAnchor" branch of
                        // onRecvGroupCustomMessage: append to chat, and queue VIP entry messages.
                        if (bean.action == "RoomMessage" || bean.action == "RoomAttentAnchor") {
                            chatFragment.addChatMsg(bean)
                            if (bean.data?.isVipAndMsgEntry().orFalse()) {
                                mGifQueue.offer(bean)
                            }
                        }
                    }

                    override fun onError(code: Int, desc: String?) {

                    }

                    override fun onProgress(progress: Int) {

                    }
                })
        })
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Passes the match id to appViewModel only when it is non-null.
        matchInfo.id?.let { appViewModel.sportTianYuGa(it) }
        setMatchInfo(matchInfo)
        // Bound to this fragment's lifecycle. A blank login value quits the group and a non-blank
        // one joins it, so the room follows the IM login state.
        Global.imLogin.observe(this) {
            if (it.isNotBlank()) {
                V2TIMManager.getInstance().joinGroup(matchroomID, null, null)
            } else {
                V2TIMManager.getInstance().quitGroup(matchroomID, null)
            }
        }
        // The server's copy of the match replaces what the passed argument showed in the header.
        mViewModel.getMatchInfo(matchInfo.id) {
            setMatchInfo(it)
        }
        mViewModel.getBindLive(matchInfo.id) { lives ->
            // The chat's sender cards act for the first bound live's room, and offer a manager's
            // actions when that live's anchor made this user a room manager.
            chatFragment.hotLive = lives.firstOrNull()?.also { live ->
                if (Global.hasToken()) userViewModel.checkIsMgr(live.anchorid) { chatFragment.is_manager = it == true }
            }
            // Any reply, even an empty list, makes the button visible. Each tap reloads the dialog
            // list with the lives from this reply.
            requireView().findViewById<TextView>(R.id.live_animation_tv).visibleOrGone(true)
            requireView().findViewById<TextView>(R.id.live_animation_tv).clickNoRepeat {
                if (anchorDialog == null) {
                    anchorDialog = BottomSheetDialog(requireActivity()).apply {
                        val contentView =
                            View.inflate(requireActivity(), R.layout.dialog_anchor_list, null)
                        contentView.findViewById<RecyclerView>(R.id.rvList).apply {
                            layoutManager = LinearLayoutManager(requireActivity())
                            adapter = anchorListAdapter
                        }
                        val tvCancel = contentView.findViewById<TextView>(R.id.tvCancel)
                        tvCancel.clickNoRepeat {
                            dismiss()
                        }
                        // A transparent window background lets the inflated layout's own
                        // background show through.
                        window?.setBackgroundDrawableResource(R.color.transparent)
                        setContentView(contentView)
                    }
                }
                anchorListAdapter.actionBack(true, lives, R.layout.view_empty_live_source)
                // Every tap after the first reuses the same dialog and adapter, so only the list
                // data is refreshed.
                anchorDialog?.show()
            }
        }
    }

    private fun setMatchInfo(data: MatchList) {
        requireView().findViewById<TextView>(R.id.matcg_name_tv).text = data.matchevent?.showName
        requireView().findViewById<TextView>(R.id.start_time_tv).text =
            DateUtil.allTimeToString(DateUtil.phpTimeStamp2javaTimeStamp(data.time))
        requireView().findViewById<TextView>(R.id.match_time_tv).text = data.statusStr
        requireView().findViewById<ImageView>(R.id.hometeam_iv).loadS(data.hometeam?.logo, R.mipmap.team_placeholder)
        requireView().findViewById<TextView>(R.id.hometeam_tv).text = data.hometeam?.showName
        // Joined as home, dash, away; for example, scores 2 and 1 show "2-1".
        requireView().findViewById<TextView>(R.id.score_tv).text =
            data.home_score.toString() + "-" + data.away_score
        requireView().findViewById<ImageView>(R.id.awayteam_iv).loadS(data.awayteam?.logo, R.mipmap.team_placeholder)
        requireView().findViewById<TextView>(R.id.awayteam_tv).text = data.awayteam?.showName
        teamInfoTag = false
        if (teamInfoTag == false) {
            teamInfoTag = true
            // outsFragment is given the data on every call, both for the passed match and for the
            // server reply.
            outsFragment.setTeamInfo(data)
        }

        // attentedResId picks the icon that reflects the match's current follow state.
        requireView().findViewById<ImageView>(R.id.attent_iv)
            .setImageResource(data.attentedResId)
        matchInfo.copy(data)
    }

    /**
     * Created once in showGiftList and kept, so later calls reuse the same dialog; onSendClick
     * updates its coin display.
     */
    var chatGiftDialogFragment: ChatGiftDialogFragment? = null
    private var teamInfoTag: Boolean = false

    /**
     * The balance must cover price times count; for example, price 10 and count 5 need at least 50
     * gold.
     */
    override fun onSendClick(bean: ChatGiftBean, count: String) {
        //判断余额
        if (Global.userInfo.gold.safeToLong() >= bean.price.safeToLong() * count.safeToLong()) {
            mViewModel.sendGiftToAdmin(matchInfo.id, count, bean.id) {
                // The reply's gold is the new balance; a missing value returns without touching
                // either the dialog or Global.
                val gold = it?.gold?.toString() ?: return@sendGiftToAdmin
                if (chatGiftDialogFragment != null) {
                    chatGiftDialogFragment?.setmCoin(gold.toInt().toString())
                }
                // Stores the new balance in Global, so the next balance check reads it.
                Global.updateUserInfoGold(gold)
            }
        } else {
            ToastUtils.showShort(R.string.Gold_Not_Enough)
        }
    }

    /**
     * The dialog and its callback are set once; each call only shows it again under
     * childFragmentManager.
     */
    fun showGiftList() {
        if (chatGiftDialogFragment == null) {
            chatGiftDialogFragment = ChatGiftDialogFragment()
            chatGiftDialogFragment?.setOnSendGiftFinish(this)
        }
        chatGiftDialogFragment?.show(childFragmentManager, "ChatGiftDialogFragment")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Keeps the screen on for as long as the host window shows this screen.
        mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The shared SVGA parser gets a context here, before any gift animation can play.
        SVGAParser.shareParser().init(requireContext())
        initPage()
        requireView().findViewById<ImageView>(R.id.attent_iv)
            .setImageResource(matchInfo.attentedResId)
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.guess_tv).setOnClickListener {
            requireActivity().jumpByLoginOr {
                XPopup.Builder(requireContext()).asCustom(GuessPopup(requireContext(), matchInfo.id)).show()
            }
        }
        requireView().findViewById<ImageView>(R.id.attent_iv).setOnClickListener {
            requireActivity().jumpByLoginOr {
                // The new state is the inverse of the current one, but matchInfo and the icon
                // change only in the success callback.
                val isAttented = !matchInfo.isAttented
                mViewModel.attentMatch(
                    matchInfo.id,
                    isAttented
                ) {
                    matchInfo.attented = isAttented.toStrType()
                    requireView().findViewById<ImageView>(R.id.attent_iv)
                        .setImageResource(matchInfo.attentedResId)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the group and removing the same lazy listener stops messages from reaching a
        // destroyed view.
        V2TIMManager.getInstance().quitGroup(matchroomID, null)
        V2TIMManager.getInstance().removeSimpleMsgListener(timMessageListener)
        mGiftAnimViewHolder?.cancelAllAnim()
        // The next view gets a holder of its own.
        mGiftAnimViewHolder = null
        // Resets the player only if the current view contains spv_player.
        view?.findViewById<SuperPlayerView>(R.id.spv_player)?.resetPlayer()
        // Removes the cached listener registered in initPage from the same decor view.
        if (onGlobalLayoutListener != null) {
            val decorView = mActivity.window.decorView
            decorView.viewTreeObserver
                .removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    /**
     * Built lazily by showGift against the current view's root and cleared in onDestroyView.
     */
    var mGiftAnimViewHolder: GiftAnimViewHolder? = null
    /**
     * A concurrent queue that receives VIP entry messages, both from the send echo and from the
     * group listener.
     */
    val mGifQueue = ConcurrentLinkedQueue<Message>()
    /**
     * Lazy, so initPage and onDestroyView add and remove the very same listener object.
     */
    private val timMessageListener by lazy {
        object : V2TIMSimpleMsgListener() {
            /**
             * Plain text messages are given action "RoomMessage" and an empty Sender, so the chat
             * page can handle them like custom messages.
             */
            override fun onRecvGroupTextMessage(
                msgID: String?,
                groupID: String?,
                sender: V2TIMGroupMemberInfo?,
                text: String?,
            ) {
                super.onRecvGroupTextMessage(msgID, groupID, sender, text)
                chatFragment.addChatMsg(Message().apply {
                    action = "RoomMessage"
                    data = MessageData().apply {
                        chat = MessageData.MessageChat().apply {
                            message = text
                            this.sender = MessageData.MessageChat.Sender()
                        }
                    }
                })
            }

            override fun onRecvGroupCustomMessage(
                msgID: String?,
                groupID: String?,
                sender: V2TIMGroupMemberInfo?,
                customData: ByteArray,
            ) {
                super.onRecvGroupCustomMessage(msgID, groupID, sender, customData)
                String(customData, Charset.defaultCharset()).loge("onRecvGroupCustomMessage")
                // A parse that throws or returns null drops the message without any other effect.
                val bean = try {
                    GsonUtils.fromJson(
                        String(customData, Charset.defaultCharset()),
                        Message::class.java
                    )
                } catch (e: Exception) {
                    null
                } ?: return
                when (bean.action) {
                    "GiftAnimation" -> {
                        // The gift line goes into the chat even when the activity is gone; the
                        // animation plays only when it is still alive and the message carries gift
                        // data.
                        chatFragment.addChatMsg(bean)
                        if (!mActivity.isSurvive()) {
                            return
                        }
                        showGift(initGift(bean.data?.gift ?: return))
                    }
                    "RoomMessage", "RoomAttentAnchor" -> {
                        if (bean.data?.isVipAndMsgEntry().orFalse()) {
                            mGifQueue.offer(bean)
                        }
                        chatFragment.addChatMsg(bean)
                    }
                    "LiveGroupMemberJoinExit" -> {
                        //进入直播间和退出直播间
                    }

                }
            }
        }
    }

    /**
     * The first call builds the holder on the root view and attaches it; later calls reuse it
     * until onDestroyView clears it.
     */
    fun showGift(giftBean: ChatReceiveGiftBean) {
        if (mGiftAnimViewHolder == null) {
            mGiftAnimViewHolder = GiftAnimViewHolder(
                mActivity,
                view?.findViewById<ViewGroup>(R.id.root)
            )
            mGiftAnimViewHolder?.addToParent()
        }
        mGiftAnimViewHolder?.showGiftAnim(giftBean)
    }

    /**
     * Maps animat_type: "0" gives type 0, "1" gives type 1 with swftype 0, "2" gives type 1 with
     * swftype 1, and any other value gives type 1 with swftype left at its default.
     */
    private fun initGift(giftData: GiftData): ChatReceiveGiftBean {
        return ChatReceiveGiftBean().apply {
            uid = giftData.sender.id
            avatar = giftData.sender.avatar
            user_nickname = giftData.sender.nick_name
            level = giftData.sender.user_level.safeToInt()
            // Appending an empty string turns the id into text for giftId.
            giftId = giftData.id + ""
            giftcount = giftData.count.safeToInt()
            giftname = giftData.title
            gifticon = giftData.icon
            if (giftData.animat_type == "0") {
                type = 0
            } else {
                type = 1
                swf = giftData.animation //礼物动画
                if (giftData.animat_type == "1") {
                    swftype = 0
                }
                if (giftData.animat_type == "2") {
                    swftype = 1
                }
            }
        }
    }

    /**
     * Each row shows an anchor's avatar and nickname. Tapping a row with a live opens that room
     * and closes the dialog; a row without one shows the 暂无直播 toast.
     */
    private val anchorListAdapter by lazy {
        object : BaseQuickAdapter<HotLive, BaseViewHolder>(R.layout.item_anchor) {
            override fun convert(holder: BaseViewHolder, item: HotLive) {
                val ivAvatar = holder.getView<ImageView>(com.tyzb.android.R.id.ivAvatar)
                val tvUserName = holder.getView<TextView>(com.tyzb.android.R.id.tvUserName)
                ivAvatar.loadAvatar(item.avatar)
                tvUserName.text = item.nick_name
                holder.itemView.clickNoRepeat {
                    if (item.live != null) {
                        item.live!!.go2LiveRoom(this@MatchInfoFragment)
                        anchorDialog?.dismiss()
                    } else {
                        ToastUtils.showShort("暂无直播")
                    }
                }
            }
        }
    }

    interface SendText {
        fun send(text: String)
    }
}
