/*
 * Runs one screen that handles phone registration, forgotten-password resets and password changes,
 * picked by the page type. The Next button checks the phone, password and code fields, then calls
 * register or changePwd on the view model, and the shared callback closes the screen once the call
 * reports true. The send-code button asks the view model for a code. When that succeeds it
 * disables itself and starts a 60-second countdown timer, which onDestroy cancels.
 */
package com.talvolix.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.viewmodel.RegisterViewModel
import com.zendeno.live.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_register_and_password.*
import org.jetbrains.anko.clipboardManager
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.startActivity
import unnamed.isSuccess
import unnamed.toStringOrEmpty

class RegisterActivity : BaseTitleActivity<RegisterViewModel>() {
    companion object {
        /**
         * Starts the screen with the type stored under the TYPE key, so callers pick the mode; the
         * default opens the registration flow.
         */
        fun nav(context: Context, type: Int = TYPE_REGISTER) {
            context.startActivity<RegisterActivity>(EXTRA to type)
        }

        private const val EXTRA = "TYPE"
        const val TYPE_REGISTER = 1
        const val TYPE_FORGE_PASSWORD = 2
        const val TYPE_MODIFY_PASSWORD = 3
    }

    /**
     * Counts down 60 seconds in one-second ticks. The shown digits replace the send-code button
     * label until onFinish restores it and enables the button again.
     */
    private class CodeCountDownTimer(private val activity: RegisterActivity) :
        CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Formats only the seconds field of the remaining time. For example, 45,300 ms left
            // shows "45", and the first tick shows "59".
            activity.verification_code.text =
                SimpleDateFormat("ss", Locale.US).format(Date(millisUntilFinished))
        }

        override fun onFinish() {
            activity.verification_code.setTextResource(R.string.Send_code)
            activity.verification_code.isEnabled = true
        }
    }

    /**
     * Read once on first use; if no value was stored, the page behaves as registration.
     */
    val pageType: Int by lazy { requireArguments().getInt(EXTRA, TYPE_REGISTER) }
    private val countDownTimer by lazy { CodeCountDownTimer(this) }
    /**
     * A false result leaves the screen open so the user can correct the input and retry.
     */
    private val callback: (Boolean) -> Unit = {
        if (it) finish()
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle(getString(R.string.register_phone_number))
        tv_login.setOnClickListener {
            LoginActivity.nav(this)
        }
        next_tv.setOnClickListener {
            val phone = phone_number.text.toString()
            // The phone is checked first, so an invalid number stops here before the password and
            // code are read.
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            val pwd = pwd_et.text.toString()
            val code = verification_code_et.text.toString()
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort(R.string.Complete_Information)
                return@setOnClickListener
            }
            when (pageType) {
                TYPE_REGISTER -> {
                    // First clipboard item prefixed with "NI_", without the prefix
                    val inviteCode = clipboardManager?.let {
                        val clipData = it.primaryClip
                        // With no clip, or no item starting with "NI_", the invite code stays
                        // null. An item "NI_abc123" gives "abc123".
                        if (clipData != null) {
                            val size = clipData.itemCount
                            (0 until size).map { i ->
                                clipData.getItemAt(i).text.toStringOrEmpty()
                            }.firstOrNull { content -> content.startsWith("NI_") }
                                ?.drop(3)
                        } else null
                    }
                    mViewModel.register(phone, pwd, code, inviteCode, callback)
                }
                // Both password flows send the same fields; the page type only changes the title.
                TYPE_FORGE_PASSWORD, TYPE_MODIFY_PASSWORD -> {
                    mViewModel.changePwd(phone, pwd, code, callback)
                }
            }
        }

        verification_code.setOnClickListener {
            val phone = phone_number.text.toString()
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showShort("请输入正确的手机号码")
                return@setOnClickListener
            }
            // The timer starts only after a success status, so a failed request leaves the button
            // enabled for another try.
            mViewModel.getCode(phone) { status ->
                if (status?.status.isSuccess()) {
                    verification_code.isEnabled = false
                    countDownTimer.start()
                } else {
                    ToastUtils.showShort("发送验证码出错！")
                }
            }
        }
        // Replaces the title set above with one chosen by page type; any unknown type falls back
        // to the modify-password title.
        tvTitlePage.setTextResource(
            when (pageType) {
                TYPE_REGISTER -> R.string.register_phone_number
                TYPE_FORGE_PASSWORD -> R.string.Change_password
                TYPE_MODIFY_PASSWORD -> R.string.modify_password
                else -> R.string.modify_password
            }
        )
    }

    override fun contentLayoutId(): Int = R.layout.activity_register_and_password

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing into this screen's views after it is
        // destroyed.
        countDownTimer.cancel()
    }
}
