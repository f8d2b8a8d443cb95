/*
 * Hosts MyRpFragment under the "我的维权" title, adding it to the fContainer view in one transaction
 * once the view is set up.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.talvolix.app.base.BaseTitleActivity
import com.zendeno.live.ui.fragment.MyRpFragment
import com.tyzb.android.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class MyRpActivity : BaseTitleActivity<BaseViewModel>() {
    override fun contentLayoutId(): Int {
        // The layout comes from com.zendeno.live.R, but the fContainer id below comes from the
        // imported com.tyzb.android.R.
        return com.zendeno.live.R.layout.container_fragment
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("我的维权")
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Each call to initView adds a fresh MyRpFragment instance.
        transaction.add(R.id.fContainer, MyRpFragment())
        transaction.commit()
    }
}
