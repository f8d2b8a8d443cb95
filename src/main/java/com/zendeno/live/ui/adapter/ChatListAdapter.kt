/*
 * Renders a live-room chat list in which the first row shows the room notice from the global
 * system config and every later row shows one message, styled by its action as a manager change
 * notice, a chat line with an optional level icon, or a gift description. Each bind first clears
 * the row's tap listener. Only chat rows set a new one, which reports the sender id through
 * onItemClickListener.
 */
package com.zendeno.live.ui.adapter

import android.text.style.ForegroundColorSpan
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.Global
import com.talvolix.app.ext.dp_12
import com.talvolix.app.ext.dp_20
import com.talvolix.app.ext.dp_5
import com.talvolix.app.ext.userLevelIconRes
import com.zendeno.live.R
import com.zendeno.live.model.entity.Message
import com.zendeno.live.widget.MyImageSpan
import me.hgj.jetpackmvvm.base.appContext
import org.jetbrains.anko.append
import org.jetbrains.anko.buildSpanned
import unnamed.orZero

class ChatListAdapter : BaseQuickAdapter<Message, BaseViewHolder>(R.layout.chat_list_item) {

    // item点击监听
    var onItemClickListener: ((id: String?) -> Unit)? = null

    /**
     * One LayoutParams instance with 5dp side margins, built on first use and shared by every chat
     * row's message view.
     */
    private val lp by lazy {
        LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            setMargins(dp_5, 0, dp_5, 0)
        }
    }

    override fun convert(holder: BaseViewHolder, item: Message) {
        // Only a chat row takes taps; a reused holder drops the listener of the row it showed.
        holder.itemView.setOnClickListener(null)

        // The row index comes from data.indexOf, which matches by equality; index 0 selects the
        // notice layout.
        val idx = data.indexOf(item)

        if (idx == 0) {
            holder.setVisible(R.id.prompt_tv, true)
            holder.setGone(R.id.message_ll, true)

            val config = Global.systemConfig.config

            val roomNotice = config.roomNotice

            // A null or blank notice returns before setText, leaving the text of prompt_tv
            // untouched.
            if (roomNotice.isNullOrBlank()) {
                return
            }

            holder.setText(R.id.prompt_tv, config.roomNotice)
        } else {
            holder.setVisible(R.id.message_ll, true)
            holder.setGone(R.id.prompt_tv, true)

            val msg = holder.getView<TextView>(R.id.message_tv)

            // This local shadows the adapter's data list; a message without a payload returns with
            // the text of message_tv unchanged.
            val data = item.data ?: return

            when (item.action) {
                "RoomNotification" -> {
                    val notify = data.notify

                    // Only the two manager notice types set text; any other type, or a null one,
                    // leaves message_tv as it was.
                    when (notify?.type) {
                        // 设置管理员
                        "RoomNotifyTypeSetManager" -> {
                            msg.text = buildSpanned {
                                val user = notify?.user
                                append(
                                    "${user?.nick_name} 被主播设置为房管",
                                    ForegroundColorSpan(appContext.getColor(R.color.color_F1701F))
                                )
                            }
                        }

                        "RoomNotifyTypeCancelManager" -> {
                            msg.text = buildSpanned {
                                val user = notify?.user
                                append(
                                    "${user?.nick_name} 房管权限已被取消",
                                    ForegroundColorSpan(appContext.getColor(R.color.color_F1701F))
                                )
                            }
                        }
                    }
                }
                "RoomMessage", "RoomAttentAnchor" -> {
                    // Chat rows apply the shared margins; the other actions do not set
                    // layoutParams here.
                    msg.layoutParams = lp

                    val chat = data.chat
                    val senderName = chat?.senderNickname

                    // A tap passes the sender id, which is null when chat or sender is missing.
                    holder.itemView.setOnClickListener {
                        onItemClickListener?.invoke(chat?.sender?.id)
                    }

                    msg.text = buildSpanned {
                        // orZero turns a null level into 0, so no icon is added; a level of 3, for
                        // example, maps to its drawable through userLevelIconRes, bounded to 20dp
                        // by 12dp.
                        val level = chat?.sender?.user_level.orZero()

                        if (level > 0) {
                            val resId = level.userLevelIconRes()
                            val levelIcon = context.getDrawable(resId)?.apply {
                                setBounds(0, 0, dp_20, dp_12)
                            }

                            // The image span covers the placeholder text, so the icon is drawn in
                            // its place, followed by a plain space.
                            append("等级", MyImageSpan(levelIcon))
                            append(" ")

                        }


                        // The sender name and a full-width colon come in one colour, then the
                        // message in black; a null message is appended as empty text.
                        append("${senderName}：", ForegroundColorSpan(appContext.getColor(R.color.color_a2e0fe)))

                        append(chat?.message ?: "", ForegroundColorSpan(appContext.getColor(R.color.black)))
                    }
                }
                "GiftAnimation" -> {
                    msg.text = buildSpanned {
                        append(data.descStr, ForegroundColorSpan(appContext.getColor(R.color.color_F1701F)))
                    }
                }
            }
        }

    }

}
