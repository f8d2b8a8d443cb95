// Stand-in for Tencent IM SDK (its native library can't load on a desktop JVM): in-process, only the members this app calls.
package com.tencent.imsdk.v2;

import java.util.List;

/** Told on the main thread when a message changes one of the logged-in user's conversations. */
public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
