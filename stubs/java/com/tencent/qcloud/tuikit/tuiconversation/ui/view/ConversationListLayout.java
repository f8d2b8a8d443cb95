// Stand-in for TUIKit (source modules, not served on Maven Central): only the members this app calls, over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuiconversation.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation rows: first a fixed "系统消息" (system messages) row, then one row per conversation
 * (title and last message). A tap reports the row's position and ConversationInfo.
 */
public class ConversationListLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    private final List<ConversationInfo> rows = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                int pad = dp(16);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                TextView title = new TextView(parent.getContext());
                title.setTextSize(16);
                title.setTextColor(Color.BLACK);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                TextView message = new TextView(parent.getContext());
                message.setTextSize(13);
                message.setTextColor(Color.GRAY);
                message.setSingleLine(true);
                row.addView(title);
                row.addView(message);
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, int position) {
                final ConversationInfo info = rows.get(position);
                LinearLayout row = (LinearLayout) holder.itemView;
                ((TextView) row.getChildAt(0)).setText(info.getTitle());
                ((TextView) row.getChildAt(1)).setText(summary(info.getLastMessage()));
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (onItemClickListener != null && position != NO_POSITION) {
                            onItemClickListener.onItemClick(v, position, rows.get(position));
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        setDataSource(new ArrayList<ConversationInfo>());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows the system-messages row followed by the given conversations. */
    public void setDataSource(List<ConversationInfo> conversations) {
        rows.clear();
        // This row has no id, icon or last message, so it shows an empty summary. A tap on it
        // reports position 0, and each real conversation sits one position below its index in the
        // list passed in.
        ConversationInfo system = new ConversationInfo();
        system.setTitle("系统消息");
        rows.add(system);
        rows.addAll(conversations);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Any last message without a text element becomes this single label. TUIKit's own list labels
     * each message type.
     */
    static String summary(V2TIMMessage message) {
        if (message == null) return "";
        return message.getTextElem() != null ? message.getTextElem().getText() : "[自定义消息]";
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
