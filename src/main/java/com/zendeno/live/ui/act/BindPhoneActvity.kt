/*
 * Binds a phone number to the signed-in account. The user enters a phone number and asks for a
 * code, then submits the phone, password and code through UserViewModel. SendCodeResultHandler
 * gets the send-code result and starts the countdown. BindSuccessHandler gets the bind result and
 * closes this screen.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.viewmodel.UserViewModel
import com.zendeno.live.R
import com.zendeno.live.util.CountDownUtil
import kotlinx.android.synthetic.main.bind_phone_activity.*
import org.jetbrains.anko.startActivity

class BindPhoneActvity : BaseTitleActivity<UserViewModel>() {

    /**
     * Internal so that SendCodeResultHandler can start it. It is set in initView, which must run
     * before any send-code result arrives or onDestroy is called.
     */
    internal lateinit var countDownUtil: CountDownUtil

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        title = getString(R.string.Bind_Phone)

        // 60 * 1000 ms in total with 1000 ms ticks gives 60 one-second steps shown on tv_getcode.
        countDownUtil =  CountDownUtil(60 * 1000, 1000, tv_getcode)

        tv_getcode.setOnClickListener {
            val phone = et_phone.text.toString()
            if(phone.isEmpty()){
                ToastUtils.showShort(R.string.Enter_phone_number)
                return@setOnClickListener
            }
            mViewModel.sendCode(phone, SendCodeResultHandler(this))
        }
        tv_submit.setOnClickListener {
            mViewModel.bindPhone(et_phone.text.toString(), et_pwd.text.toString(), et_code.text.toString(), BindSuccessHandler(this))
        }

    }

    override fun contentLayoutId(): Int {
        return R.layout.bind_phone_activity
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown from touching this screen's views after it is destroyed.
        countDownUtil.cancel()
    }

    companion object {
        fun nav(context: Context) {
            context.startActivity<BindPhoneActvity>()
        }
    }

}
