// Stand-in for TUIKit (source modules, not served on Maven Central): only the members this app calls, over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationListLayout;

import java.util.ArrayList;
import java.util.List;

/** Loads the logged-in user's IM conversations into a ConversationListLayout, and again when they change. */
public class ConversationPresenter {
    private ConversationListLayout listLayout;

    private final V2TIMConversationListener conversationListener = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            loadConversation();
        }
    };

    /** Reloads the list whenever a message changes a conversation. */
    public void setConversationListener() {
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
    }

    public void destroy() {
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
    }

    public void setConversationListLayout(ConversationListLayout listLayout) {
        this.listLayout = listLayout;
    }

    public void loadConversation() {
        // Only the first 100 conversations are fetched, and no later page is ever asked for.
        // TUIKit's presenter loads further pages as the list scrolls.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> list = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    ConversationInfo info = new ConversationInfo();
                    info.setId(conversation.getUserID());
                    info.setTitle(conversation.getShowName());
                    info.setIconUrl(conversation.getFaceUrl());
                    info.setLastMessage(conversation.getLastMessage());
                    list.add(info);
                }
                if (listLayout != null) listLayout.setDataSource(list);
            }

            @Override
            public void onError(int code, String desc) {
                if (listLayout != null) listLayout.setDataSource(new ArrayList<ConversationInfo>());
            }
        });
    }
}
