// Stand-in for TUIKit (source modules, not served on Maven Central): only the members this app calls, over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuicontact.util;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

public class ContactUtils {
    /** The app's chat screen; it reads the ChatInfo from the "chatInfo" extra. */
    private static final String CHAT_ACTIVITY = "com.zendeno.live.ui.act.ChatMsgActivity";

    /** Opens the chat screen with the given chat (groupType is for group chats, unused here). */
    public static void startChatActivity(String chatId, int chatType, String chatName, String groupType) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(chatType);
        chatInfo.setId(chatId);
        chatInfo.setChatName(chatName);
        Application app = ActivityThread.currentApplication();
        Intent intent = new Intent().setClassName(app, CHAT_ACTIVITY);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
