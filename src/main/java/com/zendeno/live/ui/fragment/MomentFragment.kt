/*
 * Builds a two-tab moment feed screen: a ViewPager2 of MomentListFragment pages bound to a
 * MagicIndicator, plus a publish button that opens an attached popup. initView creates the pages,
 * hands them to the pager, binds the tab titles, then selects the second tab. The popup is shown
 * from the first lambda passed to jumpByLoginOr; the second lambda is empty. Each of the popup's
 * three options opens MomentIssueActivity with its own type number and then closes the popup.
 */
package com.zendeno.live.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.bind2Indicator
import com.talvolix.app.ext.init
import com.talvolix.app.ext.jumpByLoginOr
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.zendeno.live.R
import com.zendeno.live.ui.act.MomentIssueActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 类描述：广场Fragment
 *
 */
class MomentFragment : BaseFragment<BaseViewModel>() {

    var action: Boolean = false
    /**
     * Filled in initView; page order must match mCateList, so Follow is index 0 and Hot is index
     * 1.
     */
    private val mFragments: MutableList<Fragment> = mutableListOf()

    override fun layoutId(): Int {
        return R.layout.fragment_moment
    }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_fabu).setOnClickListener {
            context.jumpByLoginOr({
                XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .atView(view?.findViewById(R.id.iv_fabu))  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                    .asCustom(
                        IssuePopupView()
                    )
                    .show()
            }, {
            })
        }
        // Page 0 gets argument 0 and page 1 gets argument 2; the list is filled before init hands
        // it to the pager.
        mFragments.add(MomentListFragment.newInstance(0))
        mFragments.add(MomentListFragment.newInstance(2))
        requireView().findViewById<ViewPager2>(R.id.viewPager).init(this, mFragments)
        val mCateList = arrayListOf(getString(R.string.Follow),getString(R.string.Hot))
        requireView().findViewById<ViewPager2>(R.id.viewPager).bind2Indicator(
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator),
            mCateList,
            0
        )
        // Selects index 1, so the Hot tab shows first even though bind2Indicator was given 0.
        requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
    }


    /**
     * Declared inner so it can reach requireContext() and the fragment's activity, which means it
     * can only be built while the fragment is attached.
     */
    inner class IssuePopupView : AttachPopupView(requireContext()) {
        override fun getImplLayoutId(): Int {
            return R.layout.custom_trends_popup
        }

        override fun initPopupContent() {
            super.initPopupContent()
            // Options ll_1, ll_2 and ll_3 pass types 1, 2 and 3 respectively.
            findViewById<View>(R.id.ll_1).setOnClickListener {
                MomentIssueActivity.nav(activity as Context?, 1)
                dismiss()
            }
            findViewById<View>(R.id.ll_2).setOnClickListener {
                MomentIssueActivity.nav(activity as Context?, 2)
                dismiss()
            }
            findViewById<View>(R.id.ll_3).setOnClickListener {
                MomentIssueActivity.nav(activity as Context?, 3)
                dismiss()
            }
        }
    }
}
