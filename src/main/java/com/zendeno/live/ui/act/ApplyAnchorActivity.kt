/*
 * Runs a three-step flow in a ViewPager2, used for either of two applications chosen by the TYPE
 * argument. initView fills the pages in step order, lets the step indicators jump only backwards,
 * and keeps their selected state matched to the current page. The hardware back button walks back
 * one page before leaving; the title-bar back button closes at once.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.ext.init
import com.zendeno.live.R
import com.zendeno.live.ui.fragment.ApplyAnchor1Fragment
import com.zendeno.live.ui.fragment.ApplyAnchor2Fragment
import com.zendeno.live.ui.fragment.ApplyAnchor3Fragment
import kotlinx.android.synthetic.main.apply_anchor_activity.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.support.v4.withArguments
import unnamed.scrollBack

class ApplyAnchorActivity : BaseActivity<BaseViewModel>() {
    override fun layoutId(): Int {
        return R.layout.apply_anchor_activity
    }

    override val needLogin = true

    val fg_step_1 by lazy { ApplyAnchor1Fragment() }
    val fg_step_2 by lazy { ApplyAnchor2Fragment() }
    /**
     * Only the third step receives the type, passed on under the same TYPE key it was read from.
     */
    val fg_step_3 by lazy { ApplyAnchor3Fragment().withArguments("TYPE" to type) }
    private val fragments = ArrayList<Fragment>()
    val type by lazy { requireArguments().getInt("TYPE") }//1表示申请主播、2表示实名认证
    override fun initView(savedInstanceState: Bundle?) {
        // The add order fixes each fragment's page index, which must match the indicator positions
        // 0, 1 and 2 used by the click and page callbacks.
        fragments.add(fg_step_1)
        fragments.add(fg_step_2)
        fragments.add(fg_step_3)

        tv_title.text = if (type == 1) "申请成为主播" else "实名认证"

        val list_step = arrayListOf(tvApplyStep1, tvApplyStep2, tvApplyStep3)
        val list_name = arrayListOf(tvApplyStep1Title, tvApplyStep2Title, tvApplyStep3Title)
        // Step 1 has no connector view, so index 0 holds null and the ?. calls below skip it.
        val list_v = arrayListOf<View?>(null, vApplyStep2, vApplyStep3)
        val vp = findViewById<ViewPager2>(R.id.vp_apply_anchor)
        list_step.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                // Taps only return to an earlier step: on page 2, tapping step 1 moves to page 0,
                // while tapping step 3 does nothing.
                if (index < vp.currentItem) {
                    vp.currentItem = index
                }
            }
        }
        list_name.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                if (index < vp.currentItem) {
                    vp.currentItem = index
                }
            }
        }

        vp.init(this, fragments, false)
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Every indicator up to the selected page is marked selected and every later one
                // cleared; for position 1, steps 1 and 2 are selected and step 3 is not.
                for (i in 0..position) {
                    list_step[i].isSelected = true
                }
                for (i in (list_step.size - 1) downTo position + 1) {
                    list_step[i].isSelected = false
                }
                for (i in 0..position) {
                    list_name[i].isSelected = true
                }
                for (i in (list_name.size - 1) downTo position + 1) {
                    list_name[i].isSelected = false
                }
                for (i in 0..position) {
                    list_v[i]?.isSelected = true
                }
                for (i in (list_v.size - 1) downTo position + 1) {
                    list_v[i]?.isSelected = false
                }
            }
        })

        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        if (vp_apply_anchor.currentItem != 0) {
            vp_apply_anchor.scrollBack()
        } else {
            super.onBackPressed()
        }
    }
}
