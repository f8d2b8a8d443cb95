// Stand-in for Tencent IM SDK (its native library can't load on a desktop JVM): in-process, only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    /**
     * The logged-in user's messages with userID, newest first: up to count of them, sent before lastMsg
     * (or the newest ones when lastMsg is null).
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String me = im.getLoginUser();
        if (me == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (im) {
            int end = lastMsg == null ? im.c2cMessages.size() : im.c2cMessages.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                V2TIMMessage message = im.c2cMessages.get(i);
                if (me.equals(message.sender) && userID.equals(message.userID)
                        || userID.equals(message.sender) && me.equals(message.userID)) {
                    result.add(message);
                }
            }
        }
        V2TIMManager.succeed(callback, result);
    }
}
