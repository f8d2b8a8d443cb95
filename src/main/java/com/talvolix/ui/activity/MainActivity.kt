/*
 * Hosts the navigation fragment and handles back presses. On nested destinations, back navigates
 * up. On the main destination, two presses within two seconds end the process. At start it opens a
 * web page when the launching intent carries a valid url extra, and it shows a toast on network
 * changes.
 */
package com.talvolix.ui.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.base.BaseActivity
import com.talvolix.viewmodel.state.MainViewModel
import com.zendeno.live.R
import com.zendeno.live.ui.act.WebActivity
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.network.manager.NetState
import unnamed.isUrl
import kotlin.system.exitProcess

class MainActivity : BaseActivity<MainViewModel>() {

    /**
     * Holds the time of the last warning back press, and 0 makes the first press always warn.
     */
    var exitTime:Long = 0

    override fun layoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        onBackPressedDispatcher.addCallback(this,object :OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                val controller = supportFragmentManager.findFragmentById(R.id.host_fragment)!!.nav()
                if (controller?.currentDestination != null && controller.currentDestination!!.id != R.id.mainfragment)  {
                    controller.navigateUp()
                }else{
                    // For example, presses at 10000 and 11500 ms are 1500 ms apart, so the second
                    // press exits.
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        ToastUtils.showShort("再按一次退出程序")
                        exitTime = System.currentTimeMillis()
                    } else {
                        exitProcess(0)
                    }
                }
            }
        })
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        intent.getStringExtra("url")?.also {
            if (it.isUrl()) {
                WebActivity.launch(this, "", it)
            }
        }
    }



    override fun onNetworkStateChanged(netState: NetState) {
        super.onNetworkStateChanged(netState)
        ToastUtils.showShort(if (netState.isSuccess) "有网了!" else "断网了!")
    }

    }
