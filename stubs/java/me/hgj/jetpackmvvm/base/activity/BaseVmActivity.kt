// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.base.activity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import me.hgj.jetpackmvvm.base.createViewModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.network.NetworkUtil
import me.hgj.jetpackmvvm.network.manager.NetState

abstract class BaseVmActivity<VM : BaseViewModel> : AppCompatActivity() {

    lateinit var mViewModel: VM

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun showLoading(message: String = "请求网络中...")

    abstract fun dismissLoading()

    abstract fun createObserver()

    open fun initData() {}

    /** Called on the main thread when the device goes online or offline. */
    open fun onNetworkStateChanged(netState: NetState) {}

    private var online = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = runOnUiThread { networkChanged(true) }
        override fun onLost(network: Network) = runOnUiThread { networkChanged(false) }
    }

    private val connectivity get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        mViewModel = createViewModel()
        addLoadingObserve(mViewModel)
        initView(savedInstanceState)
        createObserver()
        initData()
        online = NetworkUtil.isNetworkAvailable(this)
        // Below API 24 no callback is registered, so onNetworkStateChanged never fires there;
        // JetpackMvvm's own activity learns of network changes from a connectivity broadcast on
        // all versions.
        if (Build.VERSION.SDK_INT >= 24) {
            connectivity.registerDefaultNetworkCallback(networkCallback)
        }
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= 24) {
            connectivity.unregisterNetworkCallback(networkCallback)
        }
        super.onDestroy()
    }

    private fun networkChanged(available: Boolean) {
        if (available != online) {
            online = available
            onNetworkStateChanged(NetState(available))
        }
    }

    /** Shows and dismisses this screen's loading dialog when the view models ask for it. */
    fun addLoadingObserve(vararg viewModels: BaseViewModel) {
        viewModels.forEach { vm ->
            vm.loadingChange.showDialog.observe(this) { showLoading(it) }
            vm.loadingChange.dismissDialog.observe(this) { dismissLoading() }
        }
    }
}
