/*
 * Hosts ApplyRpFragment under a titled screen, adding it to the fContainer view of the
 * container_fragment layout in one committed transaction.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.talvolix.app.base.BaseTitleActivity
import com.zendeno.live.ui.fragment.ApplyRpFragment
import com.tyzb.android.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ApplyRpActivity : BaseTitleActivity<BaseViewModel>() {
    override fun contentLayoutId(): Int {
        return com.zendeno.live.R.layout.container_fragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("我要维权")

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fContainer, ApplyRpFragment())
        transaction.commit()
    }
}
