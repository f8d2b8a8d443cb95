/*
 * Shows the host assistant's broadcast messages. Each row puts a colored label in front of the
 * item's HTML content. A debounced tap on a row opens the item's link with a VIEW intent, and
 * toUrl adds an http scheme when the link has none.
 */
package com.zendeno.live.ui.adapter

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.ext.dp_5
import com.zendeno.live.R
import com.zendeno.live.model.entity.BroadcastBean
import me.hgj.jetpackmvvm.base.getAppContext
import me.hgj.jetpackmvvm.ext.view.clickNoRepeat
import org.jetbrains.anko.append
import unnamed.getActivity
import unnamed.htmlToSpanned

class BroadcastListAdapter : BaseQuickAdapter<BroadcastBean, BaseViewHolder>(R.layout.item_live_broadcast) {

    //延期初始化布局参数对象
    private val lp: LinearLayout.LayoutParams by lazy {
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(dp_5, 0, dp_5, 0)
        }
    }

    var onItemClickListener: ((String) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: BroadcastBean) {
        // The color span covers only the label, so the converted HTML appended after it keeps its
        // own styling.
        holder.setText(com.tyzb.android.R.id.tvContent, SpannableStringBuilder().apply {
            append("主播小助手：", ForegroundColorSpan(getAppContext().getColor(R.color.color_8DDCFF)))
            append(item.content.htmlToSpanned())
        })

        holder.itemView.clickNoRepeat {
            when {
                // A null or blank link makes the tap do nothing.
                item.link.isNullOrBlank() -> {
                }
                //跳转
                !item.link.isNullOrBlank() -> {
                    // If the row's context does not resolve to an Activity, the tap is ignored.
                    context.getActivity()?.let { activity ->
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse(item.link.toUrl())
                        activity.startActivity(intent)
                    }
                }
                else -> {
                    ToastUtils.showShort("链接 ${item.link} 无法打开")
                }
            }
        }
    }
}

fun String?.toUrl() = when {
    this == null -> ""
    this.isBlank() -> this
    this.startsWith("http") -> this
    else -> "http://$this"
}
