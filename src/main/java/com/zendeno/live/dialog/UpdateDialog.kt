/*
 * Update prompt: the update button opens url through an ACTION_VIEW intent and dismisses, and
 * cancel just dismisses.
 */
package com.zendeno.live.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import com.zendeno.live.R

/**
 * 版本更新: 立即更新打开下载页; 关闭后回调 setClose
 */
class UpdateDialog(activity: Activity, url: String) : Dialog(activity, R.style.dialog4) {

    init {
        setContentView(R.layout.dialog_update)
        findViewById<View>(R.id.tv_update).setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            dismiss()
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setClose(close: () -> Unit) {
        // Runs close on every dismiss, from either button or any other cause, and replaces any
        // earlier dismiss listener.
        setOnDismissListener { close() }
    }
}
