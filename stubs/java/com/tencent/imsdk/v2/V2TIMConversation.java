// Stand-in for Tencent IM SDK (its native library can't load on a desktop JVM): in-process, only the members this app calls.
package com.tencent.imsdk.v2;

/** The logged-in user's one-to-one conversation with another user. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    String userID;
    String showName;
    String faceUrl;
    V2TIMMessage lastMessage;

    public String getConversationID() {
        return "c2c_" + userID;
    }

    public int getType() {
        return V2TIM_C2C;
    }

    /** The other user. */
    public String getUserID() {
        return userID;
    }

    /** The friend remark, else the nickname, else the id of the other user. */
    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
