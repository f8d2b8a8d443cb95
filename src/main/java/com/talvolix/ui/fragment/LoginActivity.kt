/*
 * Signs a user in with a phone number and password, with links to registration and password reset.
 * The login button checks that both fields are non-empty and passes them to the view model. The
 * screen closes only when the shared user info in appViewModel reports a logged-in user.
 */
package com.talvolix.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.isLogined
import com.talvolix.viewmodel.RegisterViewModel
import com.zendeno.live.R
import kotlinx.android.synthetic.main.activity_phone_login.*
import org.jetbrains.anko.startActivity

class LoginActivity : BaseTitleActivity<RegisterViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle(this.getString(R.string.Login_with_mobile_phone))
        phone_number_et.isFocusable = true
        phone_number_et.isFocusableInTouchMode = true
        phone_number_et.requestFocus()
        register_tv.setOnClickListener {
            RegisterActivity.nav(this)
        }

        forge_password.setOnClickListener {
            // Opens the registration screen with the argument 2 rather than the default used by
            // the register link.
            RegisterActivity.nav(this,2)
        }

        login_button.setOnClickListener {
            // Each empty field stops the tap with its own toast; the number's format is not
            // checked.
            if (TextUtils.isEmpty(phone_number_et.text)) {
                ToastUtils.showShort(R.string.Enter_phone_number)
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(pwd_et.text)) {
                ToastUtils.showShort(R.string.Enter_new_password)
                return@setOnClickListener
            }
            mViewModel.userLogin(phone_number_et.text.toString(), pwd_et.text.toString())
        }
    }

    override fun createObserver() {
        // Finishes on any published logged-in user, so a login completed from another screen also
        // closes this one.
        appViewModel.mUserInfo.observe(this){
            if(it.isLogined()){
                finish()
            }

        }
    }

    override fun contentLayoutId(): Int {
        return R.layout.activity_phone_login
    }


    companion object {

        fun nav(context: Context) = context.startActivity<LoginActivity>()
    }
}
