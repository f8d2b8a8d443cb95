/*
 * Password dialog made through Builder. The builder creates the dialog at once, then setTitle,
 * setHint and setOnFinishListener write straight into its views, and create returns that same
 * instance. Cancel only dismisses.
 */
package com.zendeno.live.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.zendeno.live.R

/**
 * 密码输入框: 确定时把输入的密码交给 OnFinishListener
 */
class PassWordDialog(context: Context) : Dialog(context, R.style.dialog4) {

    init {
        setContentView(R.layout.dialog_password)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    class Builder(context: Context) {
        private val dialog = PassWordDialog(context)

        fun setOnFinishListener(listener: (password: String, dialog: Dialog) -> Unit) {
            dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                // Confirm does not dismiss: the listener gets the raw, untrimmed text and the
                // dialog itself, and closing it is left to the listener.
                listener(dialog.findViewById<EditText>(R.id.et_password).text.toString(), dialog)
            }
        }

        fun setTitle(title: String) {
            dialog.findViewById<TextView>(R.id.tv_title).text = title
        }

        fun setHint(hint: String) {
            dialog.findViewById<EditText>(R.id.et_password).hint = hint
        }

        fun create(): PassWordDialog = dialog
    }
}
