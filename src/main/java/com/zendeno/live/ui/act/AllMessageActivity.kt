/*
 * Shows the user's conversation list through the chat UI kit's ConversationPresenter and routes
 * taps either to the system-message screen or to a chat screen. The presenter gets its listener
 * and is attached to the layout before initDefault is called; nav is how other screens open this
 * one.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.os.Bundle
import com.talvolix.app.Global
import com.talvolix.app.base.BaseTitleActivity
import com.zendeno.live.R
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter
import kotlinx.android.synthetic.main.activity_news.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.startActivity

class AllMessageActivity : BaseTitleActivity<BaseViewModel>() {
    override fun contentLayoutId(): Int {
        return R.layout.activity_news
    }

    override val needLogin = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("消息")

        val config = Global.systemConfig.config

        val conversationPresenter = ConversationPresenter()
        conversationPresenter.setConversationListener()
        conversation_layout.presenter = conversationPresenter
        conversation_layout.initDefault();
        // Only the row index is checked, so whatever conversation sits at position 0 is ignored;
        // any other row passes its id and title to ChatMsgActivity.
        conversation_layout.conversationList.setOnItemClickListener { view, position, conversation ->
            // The first entry opens the system messages
            if (position == 0) {
                SystemMessageActivity.nav(this)
            } else {
                ChatMsgActivity.nav(this, conversation.id, conversation.title)
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    companion object {
        fun nav(context: Context) {
            context.startActivity<AllMessageActivity>()
        }
    }
}
