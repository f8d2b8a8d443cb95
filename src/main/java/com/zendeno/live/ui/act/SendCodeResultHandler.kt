/*
 * Reacts to the send-code result. Success starts the activity's 60-second countdown, and any other
 * result shows an error toast.
 */
package com.zendeno.live.ui.act

import com.blankj.utilcode.util.ToastUtils
import com.zendeno.live.model.entity.Status
import unnamed.isSuccess

internal class SendCodeResultHandler(private val activity: BindPhoneActvity) : (Status?) -> Unit {
    override fun invoke(result: Status?) {
        if (result?.status.isSuccess()) {
            activity.countDownUtil.start()
        } else {
            ToastUtils.showShort("发送验证码出错！")
        }
    }
}
