/*
 * Splash screen that asks for a temporary user key, requests the common config and ad banner, then
 * waits for the system config to decide how to leave. A null config shows a retry dialog. A config
 * whose launch ad image is a URL shows that ad for one second before opening the main screen. Any
 * other config opens the main screen at once. Both exits go through go2Main, which clears the
 * first-launch flag and finishes this activity.
 */
package com.talvolix.ui.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.ext.loadS
import com.talvolix.app.ext.showMessage
import com.talvolix.app.util.CacheUtil
import com.zendeno.live.R
import kotlinx.android.synthetic.main.splash_activity.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import org.jetbrains.anko.internals.AnkoInternals
import unnamed.isUrl
import unnamed.orFalse

/**
 * 介绍：splash 页面
 */
class WelcomeActivity : BaseActivity<BaseViewModel>() {
    override fun layoutId() = R.layout.splash_activity

    override fun initView(savedInstanceState: Bundle?) {
        appViewModel.getTempUserKey()
        getData()
    }

    fun getData() {
        appViewModel.getCommonConfig()
        appViewModel.getAdvBanner()
    }

    override fun createObserver() {
        super.createObserver()

        appViewModel.apply {
            systemConfig.observe(this@WelcomeActivity) {
                val img = it?.launchAd?.imageUrl
                // The ad can be tapped whenever a launch ad exists, even if its image is not a
                // URL; in that case the main screen opens at once anyway.
                iv_ad.isClickable = it?.launchAd != null
                if (it == null)
                    showMessage("请检查网络状态或点击重试", "网络连接错误", "立即重试", {
                        // Retry re-runs only the config and banner requests, not the user key
                        // request, and this same observer handles the new result.
                        getData()
                    })
                else if (img?.isUrl().orFalse()) {
                    iv_ad.setOnClickListener { view ->
                        it?.launchAd?.jump(this@WelcomeActivity)
                    }
                    // show the launch ad for a moment before entering the main page
                    lifecycleScope.launch {
                        ic_logo.gone()
                        iv_ad.loadS(img, R.drawable.bg_with_logo)
                        delay(1000)
                        go2Main()
                    }
                } else
                    go2Main()
            }
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun go2Main(url: String? = null) {
        CacheUtil.setFirst(false)
        // Every call here passes no url, so MainActivity always gets a null "url" extra.
        AnkoInternals.internalStartActivity(this, MainActivity::class.java, arrayOf("url" to url))
        finish()
        // This is called after finish so the fade applies to leaving the splash.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

}
