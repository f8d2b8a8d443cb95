/*
 * Registers a user by email address and verification code. The send-code button checks the
 * address, asks the view model to mail a code, and on success disables itself for a sixty-second
 * countdown. The next button checks the address and that a code was entered, then calls the
 * register request. Whenever the shared user info shows a logged-in user, the screen closes. Other
 * buttons open phone registration and email login.
 */
package com.talvolix.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.textfield.TextInputEditText
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.isLogined
import com.talvolix.ui.fragment.EmailLoginActivity
import com.talvolix.ui.fragment.RegisterActivity
import com.talvolix.viewmodel.RegisterViewModel
import com.zendeno.live.R
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.isSuccess

class EmailRegisterActivity : BaseTitleActivity<RegisterViewModel>() {

    override fun createObserver() {
        appViewModel.mUserInfo.observe(this) {
            if (it.isLogined()) finish()
        }
    }

    override fun contentLayoutId(): Int = R.layout.activity_register_and_password_email

    /**
     * The title bar's right button pairs this label with the action that opens phone-number
     * registration.
     */
    override val rightBtn
        get() = getString(R.string.register_phone_number) to { RegisterActivity.nav(this) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle(getString(R.string.register_email))
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            val email = findViewById<EditText>(R.id.phone_number_et).text.toString()
            // A malformed address stops the flow before any request is made, and the code field is
            // only checked for being empty.
            if (!RegexUtils.isEmail(email)) {
                ToastUtils.showShort("请输入正确的邮箱地址")
                return@setOnClickListener
            }
            val code = findViewById<TextInputEditText>(R.id.verification_code_et).text.toString()
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort(R.string.Complete_Information)
                return@setOnClickListener
            }
            // The callback is empty, so leaving this screen depends on the user-info observer in
            // createObserver.
            mViewModel.email_register(email, code) {}
        }
        findViewById<TextView>(R.id.verification_code).setOnClickListener {
            val email = findViewById<EditText>(R.id.phone_number_et).text.toString()
            if (!RegexUtils.isEmail(email)) {
                ToastUtils.showShort("请输入正确的邮箱地址")
                return@setOnClickListener
            }
            mViewModel.send_email(email) {
                // The button is disabled only after a successful send, and the timer's onFinish is
                // what enables it again.
                if (it?.status.isSuccess()) {
                    findViewById<TextView>(R.id.verification_code).isEnabled = false
                    countDownTimer.start()
                } else {
                    ToastUtils.showShort("发送验证码出错！")
                }
            }
        }

        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            EmailLoginActivity.nav(this)
        }
    }

    /**
     * Built on the first access, the timer runs for 60000 ms and ticks every 1000 ms.
     */
    private val countDownTimer by lazy {
        object : CountDownTimer(60 * 1000L, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.verification_code).setTextResource(R.string.Send_code)
                findViewById<TextView>(R.id.verification_code).isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds are formatted as a date's seconds field, so 45000 ms
                // shows "45".
                findViewById<TextView>(R.id.verification_code).text =
                    SimpleDateFormat("ss", Locale.US).format(Date(millisUntilFinished))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks, so they no longer update this activity's views after it
        // is destroyed.
        countDownTimer.cancel()
    }

    companion object {
        /**
         * Starts this screen from any context, with no extras.
         */
        fun nav(context: Context) {
            context.startActivity<EmailRegisterActivity>()
        }
    }
}
