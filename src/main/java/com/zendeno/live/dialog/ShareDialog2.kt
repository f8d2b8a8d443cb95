/*
 * Builds a bottom share sheet with two actions; ShareDialog2 itself only groups the listener
 * interface and the builder. Each create call builds a new full-width dialog. A tap on either
 * action dismisses it, then calls share or copy.
 */
package com.zendeno.live.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.zendeno.live.R

/** Share-app choice of the task center: system share or copy the link; the listener is read when tapped. */
class ShareDialog2 {
    interface OnShareListener {
        fun share()
        fun copy()
    }

    class Builder(private val context: Context) {
        private var listener: OnShareListener? = null

        fun setOnShareListener(listener: OnShareListener) {
            this.listener = listener
        }

        fun create(): Dialog = Dialog(context, R.style.Dialog).apply {
            setContentView(R.layout.dialog_share2)
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            findViewById<View>(R.id.tv_system_share).setOnClickListener {
                // The sheet closes before the listener runs, and with no listener set a tap only
                // closes it.
                dismiss()
                listener?.share()
            }
            findViewById<View>(R.id.tv_copy_link).setOnClickListener {
                dismiss()
                listener?.copy()
            }
        }
    }
}
