/*
 * Search screen whose three tabbed result fragments each get the typed text. A search key press
 * with non-empty text calls search on all three fragments and hides the keyboard. The fragments
 * are built lazily in initFragments, in the same order as the indicator titles, and then given to
 * the ViewPager2. Entry is through nav, which passes startActivity to jumpByLoginOr.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.ext.bindViewPager2
import com.talvolix.app.ext.init
import com.talvolix.app.ext.jumpByLoginOr
import com.zendeno.live.R
import com.zendeno.live.ui.fragment.AttentUserFragment
import com.zendeno.live.ui.fragment.HomeClassificationFragment
import com.zendeno.live.ui.fragment.MomentListFragment
import kotlinx.android.synthetic.main.search_activity.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.inputMethodManager
import org.jetbrains.anko.support.v4.withArguments

class SearchActivity : BaseActivity<BaseViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // Only the exact empty string is rejected; text made only of spaces still reaches
                // the fragments.
                if (et_search.text.toString() == "") {
                    ToastUtils.showShort("请输入搜索内容")
                    return@setOnEditorActionListener false
                }
                userTrendsFragment.search(et_search.text.toString())
                hotFragment.search(et_search.text.toString())
                attentUserFragment.search(et_search.text.toString())
                val inputMethodManager = requireContext().inputMethodManager
                if (inputMethodManager.isActive) {//显示状态则强制关闭键盘
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            // Returning false leaves the editor action unconsumed, so default IME handling still
            // runs.
            false
        }
        initIndicator()
        initFragments()
        // mFragments must already be filled here, and its order must match the titles in
        // initIndicator.
        viewPager.init(this, mFragments)
        // every page has its view before a keyword reaches its search()
        viewPager.offscreenPageLimit = mFragments.size

        // Clears the box only; results already shown in the fragments stay until the next search.
        iv_2.setOnClickListener {
            et_search.setText("")
        }
        tv_cancel.setOnClickListener {
            finish()
        }

    }
    /**
     * Declared below initView but set up when the object is constructed, so it exists before
     * initView runs.
     */
    private val mFragments: MutableList<Fragment> = mutableListOf()

    /**
     * Built on first access in initFragments, so keyword is read at that moment and not when the
     * class is loaded.
     */
    private val hotFragment by lazy {
        HomeClassificationFragment().withArguments(
            "type" to 2,
            "keyword" to keyword
        )
    }
    private val attentUserFragment by lazy {
        AttentUserFragment("3").withArguments(
        "keyword" to keyword
    ) }
    private val userTrendsFragment by lazy {
        MomentListFragment().withArguments(
        "type" to 13,
            "keyword" to keyword
    ) }
    private fun initFragments() {
        mFragments.add(hotFragment)
        mFragments.add(attentUserFragment)
        mFragments.add(userTrendsFragment)
    }


    private fun initIndicator() {
        magic_indicator.bindViewPager2(viewPager, arrayListOf("直播","用户","动态"))
    }
    override fun layoutId(): Int =R.layout.search_activity

    companion object {
        fun nav(context: Context) {
            context.jumpByLoginOr({
                it?.startActivity(
                    Intent(
                        it,
                        SearchActivity::class.java
                    )
                )
            })
        }
    }
    /**
     * Initialised in the constructor; the lazy blocks above read it only later, so they see "" and
     * not null.
     */
    var keyword = ""

}
