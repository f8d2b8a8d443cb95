// Stand-in for TUIKit (source modules, not served on Maven Central): only the members this app calls, over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuiconversation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

/** The conversation screen: a ConversationListLayout filled by its ConversationPresenter from the IM. */
public class ConversationLayout extends FrameLayout {
    private final ConversationListLayout conversationList;
    private ConversationPresenter presenter;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConversationPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ConversationPresenter presenter) {
        this.presenter = presenter;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /** Binds the list to the presenter (a listening one is made if none was set) and loads it. */
    public void initDefault() {
        if (presenter == null) {
            presenter = new ConversationPresenter();
            presenter.setConversationListener();
        }
        presenter.setConversationListLayout(conversationList);
        presenter.loadConversation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) presenter.destroy();
    }
}
