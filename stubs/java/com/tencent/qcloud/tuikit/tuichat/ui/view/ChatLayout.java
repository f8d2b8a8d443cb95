// Stand-in for TUIKit (source modules, not served on Maven Central): only the members this app calls, over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A one-to-one chat: the chat's name on top, its IM messages (oldest first, the logged-in user's on the
 * right), and an input that sends the typed text through the IM. It reloads the messages after a send
 * and when the other user's text arrives.
 */
public class ChatLayout extends LinearLayout {
    /**
     * Each load fetches at most the 200 newest messages and replaces the whole list. TUIKit's own
     * chat pages older history in as the user scrolls up.
     */
    private static final int HISTORY_COUNT = 200;

    private final TextView titleView;
    private final RecyclerView messageList;
    private final EditText input;
    private final Button sendButton;
    private final List<V2TIMMessage> messages = new ArrayList<>();
    private ChatInfo chatInfo;

    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            // Only one-to-one text messages from this chat's user trigger a reload, so other kinds
            // of incoming messages appear only after the next send or reload.
            if (chatInfo != null && sender.getUserID().equals(chatInfo.getId())) loadMessages();
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(12);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        messageList = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                row.setTextSize(15);
                row.setTextColor(Color.BLACK);
                row.setPadding(dp(12), dp(6), dp(12), dp(6));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                V2TIMMessage message = messages.get(position);
                TextView row = (TextView) holder.itemView;
                row.setGravity(message.isSelf() ? Gravity.END : Gravity.START);
                // Any message without a text element shows as this fixed label. TUIKit's own chat
                // draws images, sounds, files and similar messages in their own views.
                row.setText(message.getTextElem() != null ? message.getTextElem().getText() : "[自定义消息]");
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
        addView(messageList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        input = new EditText(context);
        input.setHint("请输入消息");
        inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        inputBar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Wires the send button. */
    public void initDefault() {
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    /** Shows the chat with chatInfo's user and starts listening for its messages. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleView.setText(chatInfo.getChatName() != null && !chatInfo.getChatName().isEmpty() ? chatInfo.getChatName() : chatInfo.getId());
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
        loadMessages();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    private void sendText() {
        final String text = input.getText().toString().trim();
        if (chatInfo == null || text.isEmpty()) return;
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                input.setText("");
                loadMessages();
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadMessages() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), HISTORY_COUNT, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> history) {
                messages.clear();
                messages.addAll(history);
                Collections.reverse(messages);
                messageList.getAdapter().notifyDataSetChanged();
                if (!messages.isEmpty()) messageList.scrollToPosition(messages.size() - 1);
            }

            @Override
            public void onError(int code, String desc) {
                messages.clear();
                messageList.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
