/*
 * Builds the settings screen: it shows a fixed version label and the current cache size, and wires
 * rows to the about page, cache clearing, login or logout, the agreement web page and password
 * change. The logout button's label and the password row's visibility are not set in initView; the
 * mUserInfo observer in createObserver sets them and updates them whenever the user info changes.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.isLogined
import com.talvolix.app.ext.showMessage
import com.talvolix.ui.fragment.LoginActivity
import com.talvolix.ui.fragment.RegisterActivity
import com.belrotix.belrotix.utils.CleanDataUtils
import com.zendeno.live.R

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

import org.jetbrains.anko.startActivity

class SettingActivity : BaseTitleActivity<BaseViewModel>() {
    override fun contentLayoutId(): Int {
        return R.layout.setting_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("设置")
        findViewById<TextView>(R.id.tv_version).text = "1.2.0"

        findViewById<TextView>(R.id.tv_cache).text = CleanDataUtils.getTotalCacheSize(requireContext())

        findViewById<RelativeLayout>(R.id.rl_forus).setOnClickListener {
            startActivity<AboutActivity>()
        }

        findViewById<TextView>(R.id.tv_cache).setOnClickListener {
            showMessage("确定要清空缓存数据吗?", "提示", "确定", {
                CleanDataUtils.clearAllCache(requireContext())
                // The size is read again after clearing so the label shows the new total, not the
                // value captured when the screen opened.
                findViewById<TextView>(R.id.tv_cache).text = (CleanDataUtils.getTotalCacheSize(requireContext()))
            }, "不清空")
        }

        findViewById<Button>(R.id.tv_exit).setOnClickListener {
            // With a token the user must confirm before stored user info is cleared; without one
            // the same button opens the login screen.
            if (Global.hasToken()) {
                showMessage("确定要退出登录当前账号吗?", "提示", "确定", {
                    Global.clearUserInfo()
                },"不退出")
            } else {
                LoginActivity.nav(this)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_rules).setOnClickListener {
            // Global.privacyPage is passed as the URL, and the title becomes the page title inside
            // WebActivity.
            WebActivity.launch(this, "用户注册协议", Global.privacyPage)
        }
        findViewById<RelativeLayout>(R.id.rl_change).setOnClickListener {
            // Opens the register screen in its modify-password mode.
            RegisterActivity.nav(this, RegisterActivity.TYPE_MODIFY_PASSWORD)
        }
    }

    override fun createObserver() {
        super.createObserver()
        appViewModel.mUserInfo.observe(this) {
            findViewById<Button>(R.id.tv_exit).text = if (it.isLogined()) "退出登录" else "立刻登录"
            // The row is gone, not just invisible, while logged out, so it takes no space in the
            // layout.
            findViewById<RelativeLayout>(R.id.rl_change).visibleOrGone(it.isLogined())
        }
    }

}
