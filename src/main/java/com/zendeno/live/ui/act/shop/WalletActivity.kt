/*
 * Sets up a titled wallet screen with a pager holding two WalletListFragment pages and a tab view
 * bound to that pager, which labels the pages with two titles.
 */
package com.zendeno.live.ui.act.shop

import android.os.Bundle
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.bindViewPager2NoScale
import com.talvolix.app.ext.init
import com.zendeno.live.R
import com.zendeno.live.ui.fragment.WalletListFragment
import kotlinx.android.synthetic.main.activity_wallet.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class WalletActivity : BaseTitleActivity<BaseViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("我的账户")
        vp_wallet.init(this, arrayListOf(WalletListFragment(),WalletListFragment()))
        // Titles are matched to pages by position, so this list must stay the same length and
        // order as the fragment list.
        mi_wallet.bindViewPager2NoScale(vp_wallet, arrayListOf("任务收益", "消费记录"))
    }
    override fun contentLayoutId(): Int = R.layout.activity_wallet
}
