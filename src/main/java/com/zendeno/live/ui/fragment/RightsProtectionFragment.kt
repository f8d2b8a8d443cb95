/*
 * Hosts three tabs in a ViewPager2 with a bound indicator: exposure, success cases and the user's
 * own cases. The third tab needs a token, so choosing it without one opens login and sends the
 * pager back to the last allowed tab. The user-info observer also moves off that tab once the user
 * is no longer logged in. A button opens ApplyRpActivity.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.isLogined
import com.talvolix.app.ext.init
import com.talvolix.app.ext.bindViewPager2
import com.talvolix.ui.fragment.LoginActivity
import com.zendeno.live.R
import com.zendeno.live.ui.act.ApplyRpActivity
import kotlinx.android.synthetic.main.fragment_rights_protection.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.startActivity

//暴光 成功案例 我的维权
class RightsProtectionFragment : BaseFragment<BaseViewModel>() {
    override fun layoutId(): Int {
        return R.layout.fragment_rights_protection
    }

    override fun initView(savedInstanceState: Bundle?) {
        val list = arrayListOf("曝光台", "成功案例", "我的维权")
        val fragmentList = arrayListOf<Fragment>(
            ExposureFragment(),
            CaseFragment(),
            MyRpFragment());
        viewPager.init(this, fragmentList)
        // Last tab index the user was allowed to stay on; updated only when a selection passes the
        // token check.
        var prePosition = viewPager.currentItem
        magic_indicator.bindViewPager2(viewPager, list) {
            if (it == 2 && !Global.hasToken()) {
                LoginActivity.nav(requireActivity())
                // After 300 ms the pager returns to prePosition, or to 0 when prePosition is
                // itself 2, for example if the token vanished while already on that tab.
                magic_indicator.postDelayed({
                    viewPager.currentItem = if (prePosition == 2) 0 else prePosition
                }, 300L)

            } else {
                prePosition = it
            }
        }
        ivCreate.setOnClickListener {
            context?.startActivity<ApplyRpActivity>()
        }
    }

    override fun createObserver() {
        super.createObserver()

        appViewModel.mUserInfo.observe(this) {
            // A logged-out user on index 2 is moved to index 1, the success-case tab.
            if (!it.isLogined()) {
                if (viewPager.currentItem == 2) {
                    viewPager.currentItem = viewPager.currentItem - 1
                }
            }
        }
    }

}
