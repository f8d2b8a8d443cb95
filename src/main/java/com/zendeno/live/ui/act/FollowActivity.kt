/*
 * Shows two pages, followed users and then fans, in a login-only pager. The nav method passes the
 * index of the page to open first.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.os.Bundle
import com.talvolix.app.ext.bindViewPager2
import com.talvolix.app.ext.init
import com.zendeno.live.R
import com.zendeno.live.ui.fragment.AttentUserFragment
import kotlinx.android.synthetic.main.page_title_indicator_viewpager.*
import org.jetbrains.anko.startActivity

class FollowActivity : com.talvolix.app.base.BaseActivity<me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel>() {

    private val list = ArrayList<AttentUserFragment>()

    override val needLogin: Boolean
        get() = true

    override fun initView(savedInstanceState: Bundle?) {
        // The pages are AttentUserFragment "1" then "2", in the same order as the two indicator
        // titles. So index 0 opens the first page and index 1 opens the second.
        list.add(AttentUserFragment("1"))
        list.add(AttentUserFragment("2"))
        viewPager.init(this, list)
        magic_indicator.bindViewPager2(viewPager, arrayListOf("关注", "粉丝"))

        iv_follow_back.setOnClickListener { finish() }
        // Set after the pager and indicator are bound so that the chosen page is selected. A
        // missing index defaults to 0.
        viewPager.currentItem = requireArguments().getInt("index", 0)
    }

    override fun layoutId(): Int {
        return R.layout.page_title_indicator_viewpager
    }

    companion object {
        fun nav(context: Context, index: Int = 0) {
            context.startActivity<FollowActivity>("index" to index)
        }
    }
}
