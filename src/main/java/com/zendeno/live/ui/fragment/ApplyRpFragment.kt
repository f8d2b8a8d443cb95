/*
 * Runs a three-step application flow in a ViewPager2, one RpCaseStepFragment per page. The step
 * headers and the gaps between them are highlighted up to the selected page. Tapping a header can
 * only go back to an earlier step, and the Next button passes control to the current step's
 * next().
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.init
import com.talvolix.viewmodel.CaseViewModel
import com.zendeno.live.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class ApplyRpFragment : BaseFragment<CaseViewModel>() {
    /**
     * Held as a field so a recreated view reuses the same step instances. The button looks up its
     * step here by the pager's current item.
     */
    val fragments = arrayListOf<RpCaseStepFragment<*>>()
    override fun layoutId(): Int = R.layout.fragment_apply_rp

    override fun initView(savedInstanceState: Bundle?) {
        // The order here is the page order, and it must match the step headers and gaps below
        // index for index. A recreated view keeps the steps it already has.
        if (fragments.isEmpty()) {
            fragments += RpCaseStepFragment.Step1()
            fragments += RpCaseStepFragment.Step2()
            fragments += RpCaseStepFragment.Step3()
        }

        val steps = arrayListOf(
            requireView().findViewById<View>(R.id.tvApplyStep1),
            requireView().findViewById<View>(R.id.tvApplyStep2),
            requireView().findViewById<View>(R.id.tvApplyStep3)
        )
        // Gap i sits before header i, so index 0 has no gap and holds null, which the safe calls
        // below skip.
        val stepGaps = arrayListOf<View?>(
            null,
            requireView().findViewById<View>(R.id.vApplyStep2),
            requireView().findViewById<View>(R.id.vApplyStep3)
        )
        steps.onEachIndexed { i, v ->
            v.setOnClickListener {
                // A tap on the current or a later header does nothing.
                if (i < requireView().findViewById<ViewPager2>(R.id.vpApplyRp).currentItem)
                    requireView().findViewById<ViewPager2>(R.id.vpApplyRp).setCurrentItem(i)
            }
        }
        requireView().findViewById<ViewPager2>(R.id.vpApplyRp)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    steps.take(position + 1).onEach { it.isSelected = true }
                    // With three headers lastIndex is 2, so at position 1 take(2) selects the
                    // first two headers and takeLast(1) clears the third. Each header falls in
                    // exactly one group.
                    steps.takeLast(steps.lastIndex - position).onEach { it.isSelected = false }
                    stepGaps.take(position + 1).onEach { it?.isSelected = true }
                    stepGaps.takeLast(steps.lastIndex - position).onEach { it?.isSelected = false }
                    // The last page shows the submit label, and every other page shows the next
                    // label.
                    requireView().findViewById<Button>(R.id.btnNext).text =
                        if (position == fragments.lastIndex) "提交" else "下一步"
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        requireView().findViewById<ViewPager2>(R.id.vpApplyRp).init(this, fragments, false)
        requireView().findViewById<View>(R.id.btnNext).onClick {
            // This fragment never changes the page itself here; moving on is left to the current
            // step's next().
            fragments[requireView().findViewById<ViewPager2>(R.id.vpApplyRp).currentItem].next()
        }
    }
}
