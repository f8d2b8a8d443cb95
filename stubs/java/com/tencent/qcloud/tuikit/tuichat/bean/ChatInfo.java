// Stand-in for TUIKit (source modules, not served on Maven Central): only the members this app calls, over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

/** Who a chat is with: type 1 is a one-to-one chat with the user id. */
public class ChatInfo implements Serializable {
    private int type;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
