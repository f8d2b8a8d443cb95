package com.zendeno.live.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.zendeno.live.R

object Dialogs {
    /** A small spinner dialog that the back key does not close. */
    @JvmStatic
    fun createLoadingDialog(context: Context): Dialog = Dialog(context, R.style.Dialog).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
