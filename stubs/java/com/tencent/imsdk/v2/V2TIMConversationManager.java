// Stand-in for Tencent IM SDK (its native library can't load on a desktop JVM): in-process, only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    /** The logged-in user's conversations, newest first, count of them from nextSeq (0 for the first page). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // Only one-to-one conversations come back, rebuilt on every call from the stored
        // one-to-one messages; unlike the IM SDK, this stub never lists group conversations.
        List<V2TIMConversation> all = conversationsOf(me);
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + count);
        V2TIMManager.succeed(callback, new V2TIMConversationResult(
                new ArrayList<>(all.subList(from, to)), to, to == all.size()));
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        List<V2TIMConversationListener> listeners = V2TIMManager.getInstance().conversationListeners;
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListeners.remove(listener);
    }

    List<V2TIMConversation> conversationsOf(String me) {
        V2TIMManager im = V2TIMManager.getInstance();
        Map<String, V2TIMConversation> byPeer = new LinkedHashMap<>();
        synchronized (im) {
            for (V2TIMMessage message : im.c2cMessages) {
                String peer = me.equals(message.sender) ? message.userID : me.equals(message.userID) ? message.sender : null;
                if (peer == null) continue;
                V2TIMConversation conversation = byPeer.get(peer);
                if (conversation == null) {
                    V2TIMUserFullInfo profile = im.profiles.get(peer);
                    String nickName = profile != null ? profile.nickName : null;
                    conversation = new V2TIMConversation();
                    conversation.userID = peer;
                    conversation.faceUrl = profile != null ? profile.faceUrl : null;
                    // Only the nickname, else the peer's id, becomes the show name here; the IM
                    // SDK puts a friend remark ahead of both.
                    conversation.showName = nickName != null && !nickName.isEmpty() ? nickName : peer;
                }
                // Re-put, so the conversations stay ordered by their last message.
                byPeer.remove(peer);
                byPeer.put(peer, conversation);
                conversation.lastMessage = message;
            }
        }
        List<V2TIMConversation> list = new ArrayList<>(byPeer.values());
        Collections.reverse(list);
        return list;
    }
}
