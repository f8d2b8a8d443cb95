/*
 * Keeps the room's chat in a list that starts with one empty Message, shared with a vertical chat
 * adapter. addChatMsg appends to that list and only notifies and scrolls when the view exists.
 * Text from a fresh MatchChatDialog passes through App.sensitiveFilter with '*' before going to
 * PlayerActivity.sendText. The gift button asks PlayerActivity for its gift list, and both it and
 * the input go through jumpByLoginOr first.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.talvolix.app.App
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.jumpByLoginOr
import com.tencent.liteav.demo.play.bean.GiftData
import com.zendeno.live.R
import com.zendeno.live.dialog.MatchChatDialog
import com.zendeno.live.model.entity.Message
import com.zendeno.live.ui.act.PlayerActivity
import com.zendeno.live.ui.adapter.ChatListVerticalViewerAdapter
import kotlinx.android.synthetic.main.fragment_chat_match.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The live room's chat: the room's messages (row 0 is the room notice), the input (MatchChatDialog,
 * login first) and the gift button; sending goes through the PlayerActivity.
 */
class ChatFragment : BaseFragment<BaseViewModel>() {

    interface OnGiftSelectListener {
        fun selectedGift(data: GiftData?)
    }

    /**
     * The adapter gets this same list object, so items added here show up without handing a new
     * list over.
     */
    private val messages = arrayListOf(Message())
    var chatDialog: MatchChatDialog? = null

    override fun layoutId() = R.layout.fragment_chat_match

    override fun initView(savedInstanceState: Bundle?) {
        chat_list.adapter = ChatListVerticalViewerAdapter(messages, requireContext())
        (activity as PlayerActivity?)?.sendText("进入直播间")
        chat_gitf_iv.setOnClickListener {
            context.jumpByLoginOr({ (activity as PlayerActivity?)?.showGiftList() })
        }
        chat_et.setOnClickListener {
            context.jumpByLoginOr({
                // Any open dialog is dismissed before it is replaced, so chatDialog holds at most
                // the latest one.
                chatDialog?.dismiss()
                chatDialog = MatchChatDialog(this)
                chatDialog?.show(childFragmentManager, "chatDialog")
                chatDialog?.setOnCommentSendListener {
                    (activity as PlayerActivity?)?.sendText(App.sensitiveFilter.filter(it, '*'))
                }
            })
        }
    }

    /** Messages that arrive before the view is made are shown once it is. */
    fun addChatMsg(chat: Message) {
        messages.add(chat)
        view?.findViewById<RecyclerView>(R.id.chat_list)?.apply {
            // The new message is always the last item, so only that index is notified and scrolled
            // to.
            adapter?.notifyItemInserted(messages.size - 1)
            scrollToPosition(messages.size - 1)
        }
    }
}
