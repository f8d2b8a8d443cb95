/*
 * Keeps one file-wide loading dialog. Showing it again for the same activity reuses the dialog and
 * only updates its message. Showing it for another activity replaces the dialog, and dismissing it
 * always clears it.
 */
package com.talvolix.app.ext

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner

//加载框，同一时间只显示一个
private var loadingDialog: MaterialDialog? = null

fun showLoadingExt(activity: Activity, message: String = "请求网络中...") {
    if (activity.isFinishing) return
    // Compares by identity, so a dialog built for an earlier activity is dismissed rather than
    // shown on the wrong window.
    if (loadingDialog?.windowContext !== activity) {
        loadingDialog?.dismiss()
        loadingDialog = MaterialDialog(activity)
            .cancelable(true)
            .cancelOnTouchOutside(false)
            .apply { (activity as? LifecycleOwner)?.let { lifecycleOwner(it) } }
    }
    loadingDialog?.message(text = message)
    loadingDialog?.show()
}

fun dismissLoadingExt(activity: Activity) {
    loadingDialog?.dismiss()
    loadingDialog = null
}
