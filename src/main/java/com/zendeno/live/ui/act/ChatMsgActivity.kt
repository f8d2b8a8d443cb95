/*
 * Opens one-to-one chats and hosts the chat layout. Callers use nav with an id and an optional
 * name. With no name, the user's profile is fetched first and its nickname becomes the chat name.
 * The chat is then started through ContactUtils as a C2C conversation. The activity reads a
 * serialized ChatInfo stored under "chatInfo" and hands it to the chat layout.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.zendeno.live.R
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuicontact.util.ContactUtils
import kotlinx.android.synthetic.main.chat_msg_activity.*

class ChatMsgActivity : com.talvolix.app.base.BaseActivity<me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        chat_layout.initDefault()
        // The "chatInfo" argument must hold a ChatInfo, because a missing or other-typed value
        // makes the cast throw.
        chat_layout.setChatInfo(requireArguments().getSerializable("chatInfo") as ChatInfo)
    }


    override fun layoutId(): Int {
        return R.layout.chat_msg_activity
    }


    companion object {
        fun nav(context: Context, chatInfo: ChatInfo) {
            ContactUtils.startChatActivity(chatInfo.id,V2TIMConversation.V2TIM_C2C,chatInfo.chatName, "")
        }
        fun nav(context: Context, id: String?, name: String? = null) {
            val chatInfo = ChatInfo()
            chatInfo.type = V2TIMConversation.V2TIM_C2C
            chatInfo.id = id

            if(name.isNullOrEmpty()){
                // No name given: look the user up before opening the chat
                V2TIMManager.getInstance().getUsersInfo(listOf(id), object :
                    V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                    override fun onSuccess(v2TIMUserFullInfos: List<V2TIMUserFullInfo>) {
                        // Takes the first returned profile's nickname. If no profile comes back,
                        // it falls back to name, which is null or empty in this branch.
                        chatInfo.chatName = v2TIMUserFullInfos.firstOrNull()?.nickName ?: name
                        nav(context, chatInfo)
                    }

                    override fun onError(code: Int, desc: String) {
                        // When the lookup fails, only a toast is shown and no chat is opened.
                        ToastUtils.showShort("查找用户信息失败")
                    }
                })
            }else{
                chatInfo.chatName = name
                nav(context, chatInfo)
            }



        }
    }
}
