/*
 * Gives activities a shared title-bar frame whose body comes from the subclass's contentLayoutId.
 * initView inflates that body into a view stub, then sets the title text, the right-hand button
 * text and callback, and makes the back icon finish the activity.
 */
package com.talvolix.app.base

import android.os.Bundle
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zendeno.live.R
import kotlin.Pair
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.showOrNotByContent

abstract class BaseTitleActivity<VM : BaseViewModel> : BaseActivity<VM>() {

    //右侧按钮信息：pair（文字，回调）
    open val rightBtn: Pair<CharSequence, ()->Unit> = "" to { }
    abstract fun contentLayoutId(): Int
    /**
     * This is final so every subclass keeps the shared frame and supplies its own layout only
     * through contentLayoutId.
     */
    final override fun layoutId(): Int = R.layout.layout_title_content

    override fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.title_tv).text = title
    }

    fun hideTitle() {
        findViewById<FrameLayout>(R.id.llTitle).gone()
    }

    fun showTitle() {
        findViewById<FrameLayout>(R.id.llTitle).visible()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The layout resource must be set before inflate. A ViewStub can be inflated only once, so
        // initView must not run twice.
        findViewById<ViewStub>(R.id.vsContent).layoutResource = contentLayoutId()
        findViewById<ViewStub>(R.id.vsContent).inflate()

        // This reads the activity's own title. The setTitle override above does not call super, so
        // it never changes this value.
        findViewById<TextView>(R.id.title_tv).text = title
        findViewById<TextView>(R.id.tv_right).text = rightBtn.first
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            rightBtn.second.invoke()
        }
        findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_right).showOrNotByContent()
    }
}
