/*
 * Signs a user in with an email address and an emailed one-time code. Sending a code validates the
 * address and, on success, disables the button while a countdown runs. Login passes the email and
 * code to the view model, and the screen closes only when the shared user info in appViewModel
 * reports a logged-in user.
 */
package com.talvolix.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.isLogined
import com.talvolix.ui.activity.EmailRegisterActivity
import com.talvolix.viewmodel.RegisterViewModel
import com.zendeno.live.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_email_login.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource
import unnamed.isSuccess

class EmailLoginActivity  : BaseTitleActivity<RegisterViewModel>() {


    /**
     * Label paired with an action that opens the phone-number login screen.
     */
    override val rightBtn: Pair<CharSequence, () -> Unit> get() {
        return getString(R.string.Login_with_mobile_phone) to { LoginActivity.nav(this)}
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle(this.getString(R.string.Login_with_email))

        phone_number_et.isFocusable = true
        phone_number_et.isFocusableInTouchMode = true
        phone_number_et.requestFocus()

        register_tv.setOnClickListener {
            EmailRegisterActivity.nav(this)
        }

        forge_password.setOnClickListener {
            EmailRegisterActivity.nav(this)
        }

        verification_code.setOnClickListener {
            val email =phone_number_et.text.toString()
            // Invalid addresses stop here, before any request is made.
            if (!RegexUtils.isEmail(email)) {
                ToastUtils.showShort("请输入正确的邮箱地址")
                return@setOnClickListener
            }
            mViewModel.send_email(email){
                // Only a successful status locks the button and starts the countdown; otherwise
                // the button stays usable for another try.
                if (it?.status.isSuccess()) {
                    verification_code.isEnabled = false
                    countDownTimer.start()
                } else {
                    ToastUtils.showShort("发送验证码出错！")
                }
            }

        }
        login_button.setOnClickListener {
            // Only the email is checked for emptiness, so an empty code is still sent.
            if (TextUtils.isEmpty(phone_number_et.text)) {
                ToastUtils.showShort(R.string.Enter_email)
                return@setOnClickListener
            }
            mViewModel.email_login(phone_number_et.text.toString(), verification_code_et.text.toString())
        }
    }

    override fun createObserver() {
     // Login results arrive through this shared user info rather than a callback, so any logged-in
     // user published here closes the screen.
     appViewModel.mUserInfo.observe(this){
            if(it.isLogined()){
                finish()
            }

        }
    }

    override fun contentLayoutId(): Int {
       return R.layout.activity_email_login
    }


    // 60-second countdown shown on the send-code button
    private val countDownTimer by lazy {
        object : CountDownTimer(60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows the remaining time as the seconds field of a date, e.g. 42000 ms shows
                // "42".
                verification_code.text =SimpleDateFormat("ss",Locale.US).format(Date(millisUntilFinished))
            }

            override fun onFinish() {
                // Restores the label and re-enables sending once the minute is up.
                verification_code.textResource = R.string.Send_code
                verification_code.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy timer here creates it if it was never started; cancelling stops later
        // ticks from touching this activity's views.
        countDownTimer.cancel()
    }

    companion object {

        fun nav(context: Context) = context.startActivity<EmailLoginActivity>()
    }
}
