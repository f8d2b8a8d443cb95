package com.zendeno.live.ui.act

import android.os.Bundle
import com.talvolix.app.base.BaseActivity
import com.zendeno.live.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class MatchInfoActivity:BaseActivity<BaseViewModel>(){
    override fun layoutId() = R.layout.activity_match
    override fun initView(savedInstanceState: Bundle?) {
        // The start destination (MatchInfoFragment) gets no arguments from the graph and reads the
        // activity's extras itself.
    }
}
