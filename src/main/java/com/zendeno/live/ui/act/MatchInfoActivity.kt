package com.zendeno.live.ui.act

import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.talvolix.app.base.BaseActivity
import com.zendeno.live.R
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class MatchInfoActivity:BaseActivity<BaseViewModel>(){
    override fun layoutId() = R.layout.activity_match
    override fun initView(savedInstanceState: Bundle?) {
        // This copies the activity's arguments into the current destination's default args, so the
        // start fragment receives them. The step is skipped when the host or its destination is
        // null.
        findViewById<FragmentContainerView>(R.id.match_fragment).getFragment<NavHostFragment?>()?.navController?.currentDestination?.addInDefaultArgs(
            requireArguments()
        )
    }
}
