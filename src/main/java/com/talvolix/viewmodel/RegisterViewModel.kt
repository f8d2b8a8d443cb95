/*
 * Handles account requests: password or email-code login, SMS or email verification codes, phone
 * or email registration, and password change. Each one builds a URL-encoded form, sends it through
 * apiService inside the jetpackmvvm request helper and shows a loading dialog while the call runs.
 * Both logins and both registrations pass the server result to Global.updateUserInfo, so updating
 * user state is a side effect of success. Code requests report through a Status callback, and
 * registration and password change report a Boolean.
 */
package com.talvolix.viewmodel

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.Status
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class RegisterViewModel : BaseViewModel() {

    /**
     * There is no callback, and the error handler is empty, so callers can only see the outcome
     * through Global's user info.
     */
    fun userLogin(phone: String, pwd: String) {
        request(
            {
                // Login requests name the platform field login_platform, while code, phone
                // registration and password requests name it platform; both are fixed to "2".
                val body = FormBody.Builder().add("account", phone).add("login_platform", "2")
                    .add("pwd", pwd).build()
                apiService.userLogin(body)
            },
            {
                // The parsed response from apiService.userLogin is handed to Global unchanged.
                Global.updateUserInfo(it)
            },
            error = { },
            isShowDialog = true,
            loadingMessage = "登录中..."
        )

    }


    fun email_login(email: String, verify_code: String) {
        request(
            {
                val body = FormBody.Builder().add("email", email).add("login_platform", "2")
                    .add("verify_code", verify_code).build()
                apiService.email_login(body)
            },
            {
                Global.updateUserInfo(it)
            },
            error = { },
            isShowDialog = true,
            loadingMessage = "登录中..."
        )

    }

    //获取短信验证码
    fun getCode(phone: String, callback: (Status?) -> Unit) {
        // On success the callback gets the server's Status, and on any error it gets null, so a
        // null check tells failure apart.
        request(
            {
                val body = FormBody.Builder().add("platform", "2").add("mobile", phone).build()
                apiService.getCode(body)
            },
            callback,
            error = { callback(null) },
            isShowDialog = true,
            loadingMessage = "验证码发送中..."
        )

    }

    //获取邮箱验证码
    fun send_email(email: String, callback: (Status?) -> Unit) {
        request(
            {
                // The email code request sends only the address, with no platform field.
                val body = FormBody.Builder().add("email", email).build()
                apiService.send_email(body)
            },
            callback,
            error = { callback(null) },
            isShowDialog = true,
            loadingMessage = "验证码发送中..."
        )

    }

    /**
     * 注册
     * @param phone
     * @param pwd
     * @param smscode
     * */
    fun register(
        phone: String,
        pwd: String,
        smscode: String,
        invite_code: String?=null,
        callback: (Boolean) -> Unit
    ) {
        request(
            {
                val body = FormBody.Builder().add("platform", "2")
                    .add("origin_name","星河竞技-赛况速递")
                    .add("account", phone).add("pwd", pwd).add("smscode", smscode)
                    .add("invite_code", invite_code ?: "").build()
                apiService.userRegist(body)
            },
            {
                // User info is stored before callback(true), so the callback can already read the
                // updated state from Global.
                Global.updateUserInfo(it)
                callback(true)
            },
            error = { callback(false) },
            isShowDialog = true,
            loadingMessage = "注册中..."
        )

    }



    /**
     * 邮箱注册
     * @param email
     * @param verify_code
     */
    fun email_register(
        email: String,
        verify_code: String,
        callback: (Boolean) -> Unit
    ) {
        request(
            {
                // Email registration sends no password field, only the email and verify_code.
                val body = FormBody.Builder().add("login_platform", "2")
                    .add("origin_name","星河竞技-赛况速递")
                    .add("email", email).add("verify_code", verify_code).build()
                apiService.email_register(body)
            },
            {
                Global.updateUserInfo(it)
                callback(true)
            },
            error = { callback(false) },
            isShowDialog = true,
            loadingMessage = "注册中..."
        )

    }

    //修改密码
    fun changePwd(
        phone: String,
        pwd: String,
        smscode: String,
        callback: (Boolean) -> Unit
    ) {
        request(
            {
                val body = FormBody.Builder().add("platform", "2")
                    .add("account", phone).add("pwd", pwd).add("smscode", smscode).build()
                apiService.changePwd(body)
            },
            {
                // The response is not used, and Global is not updated on a password change.
                callback(true)
            },
            error = { callback(false) },
            isShowDialog = true,
            loadingMessage = "修改中..."
        )

    }


}
