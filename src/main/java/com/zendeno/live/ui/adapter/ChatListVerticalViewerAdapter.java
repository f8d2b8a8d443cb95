/*
 * Renders a vertical live-room chat list in a RecyclerView, with one inflated row layout per item.
 * Row 0 always shows the room notice from the global system config; every other row reads the
 * Message at the same index in infos and builds styled text according to its action. Chat rows get
 * a colored sender name, an optional level badge and a tap handler that passes the sender id to
 * the registered OnItemClickListener. Gift and manager-notification rows are colored whole.
 */
package com.zendeno.live.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolix.app.Global;
import com.talvolix.app.ext.AppExtKt;
import com.zendeno.live.R;
import com.zendeno.live.model.entity.Message;
import com.zendeno.live.model.entity.MessageData;
import com.zendeno.live.model.entity.Notify;
import com.zendeno.live.util.DpUtil;
import com.zendeno.live.widget.MyImageSpan;

import java.util.List;

public class ChatListVerticalViewerAdapter extends RecyclerView.Adapter<ChatListVerticalViewerAdapter.MyViewHolder> {

    /**
     * Read at tap time, not at bind time, so a listener set after rows are bound still receives
     * taps.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Context context;

    private List<Message> infos;

    /**
     * One LayoutParams instance is built in the constructor and assigned to every message
     * TextView, so changing it affects all rows at once.
     */
    LinearLayout.LayoutParams lp;

    public ChatListVerticalViewerAdapter(List<Message> infos, Context context) {
        this.infos = infos;
        this.context = context;
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DpUtil.dp2px(5), 0, DpUtil.dp2px(5), 0);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing false lets the RecyclerView attach the row itself while the parent still
        // supplies layout parameters.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_list_item_2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Only a chat row takes taps; a reused holder drops the listener of the row it showed.
        myViewHolder.itemView.setOnClickListener(null);
        // The first row shows the room notice instead of a message
        if (position == 0) {
            myViewHolder.prompt_tv.setVisibility(View.VISIBLE);
            myViewHolder.message_ll.setVisibility(View.GONE);
            // Re-read from the global config on each bind, so a notice change appears the next
            // time row 0 is bound.
            String message_tips = Global.INSTANCE.getSystemConfig().getConfig().getRoomNotice();

            myViewHolder.prompt_tv.setText(message_tips);
        } else {
            myViewHolder.prompt_tv.setVisibility(View.GONE);
            myViewHolder.message_ll.setVisibility(View.VISIBLE);

            // Row index and list index match one-to-one, so the list's element 0 is never
            // rendered; the notice takes its place.
            Message info = infos.get(position);
            String action = info.getAction();
            MessageData message = info.getData();

            Resources resources = myViewHolder.message_tv.getContext().getResources();

            if (action.equals("RoomMessage")||action.equals("RoomAttentAnchor")) {
                MessageData.MessageChat chat = message.getChat();

                String senderName = "";
                if (chat.getNick_name() != null) {
                    senderName = chat.getNick_name();
                }
                // A non-null sender nick name overrides the chat's own nick name; if both are null
                // the name stays empty.
                MessageData.MessageChat.Sender sender = chat.getSender();
                if (sender != null) {
                    if (sender.getNick_name() != null) {
                        senderName = sender.getNick_name();
                    }
                }

                //聊天内容
                String content = chat.getMessage();

                // For name "Ann" and content "hi", result is "Ann：hi", six characters long, with
                // the full-width colon at index 3.
                String result = senderName + "：" + content;
                SpannableStringBuilder ssb = new SpannableStringBuilder(result);

                ForegroundColorSpan targetSpan = new ForegroundColorSpan(resources.getColor(R.color.color_a2e0fe));
                ForegroundColorSpan noTargetSpan = new ForegroundColorSpan(Color.WHITE);

                // Span 0..length+1 covers the name and the colon; in the example, 0..4 is light
                // blue and 4..6 is white.
                ssb.setSpan(targetSpan, 0, senderName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(noTargetSpan, senderName.length() + 1, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inserting a space at index 0 shifts both exclusive spans right by one, so in the
                // example they become 1..5 and 5..7.
                if (sender != null && sender.getUser_level() != 0) {
                    ssb.insert(0, " ");
                    Drawable levelDrawable = resources.getDrawable(AppExtKt.userLevelIconRes(sender.getUser_level()));
                    levelDrawable.setBounds(0, 0, DpUtil.dp2px(18), DpUtil.dp2px(10));

                    MyImageSpan imageSpan = new MyImageSpan(levelDrawable);
                    // The image span covers only the inserted space, drawing the level icon at a
                    // fixed 18×10 dp in place of that character.
                    ssb.setSpan(imageSpan, 0, 1, Spanned.SPAN_MARK_MARK);
                }

                myViewHolder.message_tv.setLayoutParams(lp);
                myViewHolder.message_tv.setPadding(DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5));

                myViewHolder.message_tv.setText(ssb);

                // sender is captured at bind time, so a tap reports the sender of the message this
                // row showed when it was last bound.
                myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(sender != null && sender.getId() != null){
                            if(onItemClickListener != null){
                                onItemClickListener.onClick(sender.getId());
                            }
                        }
                    }
                });


            }

            // The whole description is colored orange; the row keeps the shared margins and the 5
            // dp padding used by the other message types.
            if (action.equals("GiftAnimation")) {
                String tips = message.getDescStr();
                SpannableStringBuilder builder = new SpannableStringBuilder(tips);
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(resources.getColor(R.color.color_F1701F));
                builder.setSpan(yellowSpan, 0, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                myViewHolder.message_tv.setLayoutParams(lp);
                myViewHolder.message_tv.setPadding(DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5));
                myViewHolder.message_tv.setText(builder);
            }

            if (action.equals("RoomNotification")) {
                Notify notify = message.getNotify();

                // Only these two notification types set text; any other type leaves message_tv
                // with whatever the reused holder last showed.
                if (notify.getType().equals("RoomNotifyTypeSetManager")) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(notify.getUser().getNick_name()).append(" 被主播设置为房管");
                    SpannableStringBuilder builder = new SpannableStringBuilder(buffer);
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(resources.getColor(R.color.color_F1701F));
                    builder.setSpan(yellowSpan, 0, buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    myViewHolder.message_tv.setLayoutParams(lp);
                    myViewHolder.message_tv.setPadding(DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5));
                    myViewHolder.message_tv.setText(builder);
                } else if (notify.getType().equals("RoomNotifyTypeCancelManager")) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(notify.getUser().getNick_name()).append(" 房管权限已被取消");
                    SpannableStringBuilder builder = new SpannableStringBuilder(buffer);
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(resources.getColor(R.color.color_F1701F));
                    builder.setSpan(yellowSpan, 0, buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    myViewHolder.message_tv.setLayoutParams(lp);
                    myViewHolder.message_tv.setPadding(DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5), DpUtil.dp2px(5));
                    myViewHolder.message_tv.setText(builder);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts list elements, including element 0, which row 0 replaces with the notice.
        return infos.size();
    }

    /**
     * Looks up the three views once per inflated row so that binding does not repeat the
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView prompt_tv;
        TextView message_tv;
        LinearLayout message_ll;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            prompt_tv = itemView.findViewById(R.id.prompt_tv);
            message_tv = itemView.findViewById(R.id.message_tv);
            message_ll = itemView.findViewById(R.id.message_ll);
        }
    }

    /**
     * Receives the sender id of a tapped chat row, and only when that id is non-null.
     */
    public interface OnItemClickListener {
        void onClick(String userid);
    }

}
