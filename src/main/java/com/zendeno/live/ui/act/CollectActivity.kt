/*
 * Shows the user's collected moments on a login-only screen. The pager holds a single
 * MomentListFragment created with type 17, the indicator has one matching title, and the back icon
 * closes the screen.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.talvolix.app.ext.bindViewPager2
import com.talvolix.app.ext.init
import com.zendeno.live.R
import com.zendeno.live.ui.fragment.MomentListFragment
import kotlinx.android.synthetic.main.page_title_indicator_viewpager.*
import org.jetbrains.anko.support.v4.withArguments

class CollectActivity : com.talvolix.app.base.BaseActivity<me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel>() {
    override val needLogin: Boolean
        get() = true

    override fun initView(savedInstanceState: Bundle?) {
        viewPager.init(this, listOf(MomentListFragment().withArguments("type" to 17)))
        magic_indicator.bindViewPager2(viewPager, arrayListOf("动态"))

        iv_follow_back.setOnClickListener { finish() }
    }

    override fun layoutId(): Int {
        return R.layout.page_title_indicator_viewpager
    }

}
