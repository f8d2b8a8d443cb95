/*
 * Shows a JavaScript-enabled WebView that loads the "jump_url" argument and uses the "title"
 * argument as its title. Either argument becomes an empty string when missing.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import android.webkit.WebViewClient
import com.talvolix.app.base.BaseTitleFragment
import com.zendeno.live.R
import kotlinx.android.synthetic.main.fragment_web.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** The page of WebActivity: its arguments "title" and "jump_url" are read once the view exists. */
class WebViewFragment : BaseTitleFragment<BaseViewModel>() {
    override val title: CharSequence get() = arguments?.getString("title").orEmpty()

    override fun contentLayoutId() = R.layout.fragment_web

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        web_view.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web_view.webViewClient = WebViewClient()
        web_view.loadUrl(arguments?.getString("jump_url").orEmpty())
    }
}
