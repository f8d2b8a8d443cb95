/*
 * Handles the bind result. A non-null result refreshes the shared user info, shows a success toast
 * and closes the activity, while null does nothing.
 */
package com.zendeno.live.ui.act

import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.appViewModel
import com.zendeno.live.R

internal class BindSuccessHandler(private val activity: BindPhoneActvity) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result != null) {
            appViewModel.getUserInfo()
            ToastUtils.showShort(R.string.Bind_Success)
            activity.finish()
        }
    }
}
