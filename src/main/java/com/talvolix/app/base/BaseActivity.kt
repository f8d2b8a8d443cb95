/*
 * Base for activities with a view model: it hands the loading dialog to shared helpers and, when a
 * subclass sets needLogin, watches the shared user info and closes the page with a toast once it
 * reports no login.
 */
package com.talvolix.app.base

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.appViewModel
import com.talvolix.app.ext.dismissLoadingExt
import com.talvolix.app.ext.isLogined
import com.talvolix.app.ext.showLoadingExt
import me.hgj.jetpackmvvm.base.activity.BaseVmActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class BaseActivity<VM : BaseViewModel> : BaseVmActivity<VM>() {
    open val needLogin: Boolean = false
    abstract override fun initView(savedInstanceState: Bundle?)
    /**
     * Returns the intent's extras, or a new empty Bundle when there are none, so callers never get
     * null.
     */
    fun requireArguments(): Bundle = intent.extras ?: Bundle()
    fun requireContext() = this
    fun requireActivity() = this

    override fun showLoading(message: String) {
        showLoadingExt(this, message)
    }

    override fun dismissLoading() {
        dismissLoadingExt(this)
    }

    override fun createObserver() {
        if (needLogin) {
            //需要登录的页面：未登录时提示并关闭
            appViewModel.mUserInfo.observe(this) {
                // This check runs on every value the observer gets, so the page also closes if the
                // user logs out while it is open.
                if (!it.isLogined()) {
                    ToastUtils.showShort("请先登录！")
                    finish()
                }
            }
        }
    }

}
