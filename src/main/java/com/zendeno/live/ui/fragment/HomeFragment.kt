/*
 * Builds the home screen's tab pager and its indicator. It starts with two fixed tabs, a
 * category-less HomeClassificationFragment and a HomeAllFragment, then adds one tab per live
 * category from Global.systemConfig. The search icon opens SearchActivity.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.talvolix.app.Global
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.bindViewPager2
import com.talvolix.app.ext.init
import com.talvolix.ui.fragment.home.HomeAllFragment
import com.zendeno.live.R
import com.zendeno.live.ui.act.SearchActivity
import kotlinx.android.synthetic.main.fragment_home_live.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.support.v4.withArguments

/**
 * 首页
 */
class HomeFragment : BaseFragment<BaseViewModel>() {

    override fun layoutId(): Int {
        return R.layout.fragment_home_live
    }

    override fun initView(savedInstanceState: Bundle?) {

        // 系统配置
        val systemConfig = Global.systemConfig

        // 标题列表
        val titleList = arrayListOf("全部", "推荐")

        // 分类ViewPage适配器
        val fragmentList = arrayListOf(
            HomeClassificationFragment().withArguments("type" to 1),
            HomeAllFragment()
        )

        // 循环分类创建
        systemConfig.liveCategory.forEach {
            // Titles and fragments are appended together, so each title's index matches its page
            // in the pager.
            titleList.add(it.title)
            fragmentList.add(
                HomeClassificationFragment().withArguments(
                    "type" to 1,
                    "categoryid" to it.id
                )
            )
        }
        viewPager.init(this, fragmentList)

        magic_indicator.bindViewPager2(viewPager, titleList)

        // 搜索点击
        iv_search.setOnClickListener {
            SearchActivity.nav(requireActivity())
        }

        // Index 1 is the HomeAllFragment tab. It is selected after init so that the pager already
        // has its pages.
        viewPager.currentItem = 1
    }

}
