/*
 * Hosts a live room's chat list inside a parent MatchInfoFragment. initView attaches the lazily
 * built adapter, sends the entry notice, and wires the gift icon and the input field. Tapping the
 * input opens a fresh MatchChatDialog when a token exists, and otherwise offers a login prompt.
 * Messages passed to addChatMsg are appended and scrolled into view. The adapter can carry an ad
 * header taken from Global.advBean, and it opens a user info dialog on item tap using hotLive and
 * is_manager, which callers set on this fragment.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvolix.app.App
import com.talvolix.app.Global
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.jumpByLoginOr
import com.talvolix.app.ext.showMessageS
import com.talvolix.app.appViewModel
import com.talvolix.ui.fragment.LoginActivity
import com.zendeno.live.R
import com.zendeno.live.dialog.MatchChatDialog
import com.zendeno.live.dialog.UserInfoDialog
import com.zendeno.live.model.entity.HotLive
import com.zendeno.live.model.entity.Message
import com.zendeno.live.ui.act.MatchInfoFragment
import com.zendeno.live.ui.adapter.ChatListAdapter
import com.zendeno.live.ui.uiinterfae.ShowGift
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.launchS
import org.jetbrains.anko.append
import org.jetbrains.anko.buildSpanned

/**
 * Outgoing chat text goes through sendText. This includes the entry notice, and input from the
 * dialog after filtering. A page the system restores has none until its room hands it one.
 */
class MatchChatFragment(val sendText: ((s: String) -> Unit)? = null) : BaseFragment<BaseViewModel>() {


    /**
     * Read only when a chat item is tapped, to supply the anchor id; if it is still null, a null
     * anchor id is passed.
     */
    var hotLive: HotLive? = null
    var showGift: ShowGift? = null
    override fun layoutId(): Int = R.layout.fragment_chat_match

    /**
     * Kept so that the next tap can dismiss the previous dialog before a new one is made, which
     * keeps at most one dialog from this page open.
     */
    var matchChatDialog: MatchChatDialog? = null
    /**
     * When true, the user info dialog also gets status "3" on top of type "1".
     */
    var is_manager = false


    override fun initView(savedInstanceState: Bundle?) {
        // Reading chatListAdapter here builds it on first use, including the ad header, so the
        // view and context must already be available.
        requireView().findViewById<RecyclerView>(R.id.chat_list).adapter = chatListAdapter
        // Sent every time initView runs; when sendText is null this does nothing.
        sendText?.invoke("进入直播间")
        requireView().findViewById<ImageView>(R.id.chat_gitf_iv).setOnClickListener {
            context.jumpByLoginOr({
                (parentFragment as MatchInfoFragment?)?.showGiftList()
            })
        }
        requireView().findViewById<TextView>(R.id.chat_et).setOnClickListener {
            launchS {
                if (Global.hasToken()) { //已登录
                    // The old dialog is dismissed first, so repeated taps replace the dialog
                    // rather than stacking them.
                    matchChatDialog?.dismiss()
                    matchChatDialog = MatchChatDialog(this@MatchChatFragment)
                    matchChatDialog?.show(childFragmentManager, "myAlert")
                    matchChatDialog?.setOnCommentSendListener {
                        // Each comment has its filtered parts masked with '*' before it is sent.
                        sendText?.invoke(App.sensitiveFilter.filter(it, '*'))
                    }
                } else {
                    val confirmed = showMessageS(
                        "去登陆，就可以发送聊天消息了哦"
                        , negativeButtonText = "不了"
                    )
                    // Navigation to login happens only when the prompt returns true.
                    if (confirmed) LoginActivity.nav(requireContext())
                }
            }
        }
    }

    fun addChatMsg(chat: Message) {
        chatListAdapter.addData(chat)
        // itemCount - 1 is the last row after the add; requireView throws if the fragment has no
        // view.
        requireView().findViewById<RecyclerView>(R.id.chat_list)
            .smoothScrollToPosition(chatListAdapter.itemCount - 1)
    }

    fun showGiftList() {
        // The parent is called after 200 ms; if the view is already gone, getView is null and
        // nothing is scheduled.
        this@MatchChatFragment.getView()?.postDelayed({
            (parentFragment as MatchInfoFragment?)?.showGiftList()
        }, 200)
    }

    /**
     * Built once per fragment instance, so whether the header is shown depends on advBean at the
     * first access.
     */
    private val chatListAdapter: ChatListAdapter by lazy {
        ChatListAdapter().apply {
            Global.advBean?.also { advBean ->
                if (advBean.needShow) {
                    val headerView =
                        View.inflate(this@MatchChatFragment.requireContext(), R.layout.include_chat_adv, null)
                    val tvContent = headerView.findViewById<TextView>(R.id.tvContent)
                    tvContent.text = buildSpanned {
                        append(advBean.linkMessage)
                        append(advBean.linkTip, ForegroundColorSpan(appContext.getColor(R.color.color_F1701F)))
                        // The empty spread appends the content with no span.
                        append(advBean.content, *arrayOf<Any>())
                        appendln()
                        append(advBean.wMessage+advBean.wID)
                    }
                    headerView.findViewById<Button>(R.id.btnClose).setOnClickListener {
                        // Removes the header only from this adapter; a new fragment instance
                        // builds it again if needShow is still true.
                        removeHeaderView(headerView)
                    }
                    headerView.findViewById<Button>(R.id.btnGo2See).setOnClickListener {
                        advBean.go2Web(this@MatchChatFragment)
                    }
                    addHeaderView(headerView)
                }
            }
            // 点击消息后查询发送者资料并弹出用户信息
            onItemClickListener = { uid ->
                appViewModel.getUserBasicInfo(uid) { bean ->
                    if (bean != null) {
                        // Reached only for a non-null bean; a null lookup result is silently
                        // dropped.
                        val builder = UserInfoDialog.Builder(context).apply {
                            setType("1")
                            setAnchorid(hotLive?.anchorid)
                            if (is_manager) {
                                setStatus("3")
                            }
                            setUserRegist(bean)
                        }
                        builder.create().show()
                    }
                }
            }
        }
    }
}
