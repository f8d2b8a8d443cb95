/*
 * Base for fragments built on the JetpackMvvm view-model fragment. It leaves lazy loading and
 * observer setup as empty hooks for subclasses, and sends loading show and dismiss calls to the
 * single shared loading dialog of the host activity.
 */
package com.talvolix.app.base

import com.talvolix.app.ext.dismissLoadingExt
import com.talvolix.app.ext.showLoadingExt
import me.hgj.jetpackmvvm.base.fragment.BaseVmFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

abstract class BaseFragment<VM : BaseViewModel> : BaseVmFragment<VM>() {

    //懒加载：页面第一次可见时调用
    override fun lazyLoadData() {}

    override fun createObserver() {}

    override fun showLoading(message: String) {
        showLoadingExt(requireActivity(), message)
    }

    override fun dismissLoading() {
        dismissLoadingExt(requireActivity())
    }
}
