/*
 * Hosts a WebViewFragment placed in the fContainer layout slot. launch puts the title and URL into
 * the intent extras under "title" and "jump_url", and initView hands the whole extras bundle to
 * the fragment as its arguments.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentContainerView

import com.talvolix.app.base.BaseActivity
import com.zendeno.live.R

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

import org.jetbrains.anko.startActivity

class WebActivity : BaseActivity<BaseViewModel>() {

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    companion object {
        /**
         * 打开web的方法
         */
        fun launch(context: Context, title: String?, url: String?) {
            context.startActivity<WebActivity>(
                "title" to title,
                "jump_url" to url
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If no fragment is found in the container, the extras are not passed anywhere.
        val webFragment = supportFragmentManager.findFragmentById(R.id.fContainer) as WebViewFragment?
        webFragment?.let { fragment ->
            fragment.arguments = intent?.extras
        }
    }

}
