/*
 * Gives fragments the same title-bar frame as the activity version: the subclass's contentLayoutId
 * is inflated into a view stub under a bar showing the abstract title and an optional right-hand
 * button. The back icon finishes the host activity rather than popping the fragment.
 */
package com.talvolix.app.base

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.zendeno.live.R
import kotlin.Pair
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.showOrNotByContent

abstract class BaseTitleFragment<VM : BaseViewModel> : BaseFragment<VM>() {
    //抽象属性：标题文字
    abstract val title: CharSequence

    //右侧按钮信息：pair（文字，回调）
    open val rightBtn: Pair<CharSequence, () -> Unit> = "" to { }
    abstract fun contentLayoutId(): Int
    final override fun layoutId(): Int = R.layout.layout_title_content

    override fun initView(savedInstanceState: Bundle?) {
        // requireView throws when the fragment has no view, so initView needs the root view to
        // exist already.
        requireView().findViewById<ViewStub>(R.id.vsContent).layoutResource = contentLayoutId()
        requireView().findViewById<ViewStub>(R.id.vsContent).inflate()

        requireView().findViewById<TextView>(R.id.title_tv).text = title
        requireView().findViewById<TextView>(R.id.tv_right).text = rightBtn.first
        requireView().findViewById<TextView>(R.id.tv_right).setOnClickListener {
            rightBtn.second.invoke()
        }
        requireView().findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            // If the fragment is detached, activity is null and the tap does nothing.
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_right).showOrNotByContent()
    }

    fun setTitle(title: CharSequence) {
        // The safe calls make this a no-op when there is no view. hideTitle and showTitle use
        // requireView and throw in that case.
        view?.findViewById<TextView>(R.id.title_tv)?.text = title
    }

    fun hideTitle() {
        requireView().findViewById<View>(R.id.llTitle).gone()
    }

    fun showTitle() {
        requireView().findViewById<View>(R.id.llTitle).visible()
    }

}
