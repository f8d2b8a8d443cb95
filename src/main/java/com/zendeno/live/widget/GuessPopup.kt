/*
 * Shows a bottom sheet with two swipeable pages under a tab indicator: a guess page built for the
 * given match id and a log page. A tips icon opens a separate popup on top, and a close icon
 * dismisses the sheet.
 */
package com.zendeno.live.widget

import android.content.Context
import com.talvolix.app.ext.bindViewPager2
import com.talvolix.app.ext.init
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.zendeno.live.R
import com.zendeno.live.ui.fragment.GuessFragment
import com.zendeno.live.ui.fragment.GuessLogFragment
import kotlinx.android.synthetic.main.dialog_guess.view.*
import unnamed.getFragmentActivity

class GuessPopup(context: Context, var matchid: String?) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_guess

    override fun onCreate() {
        super.onCreate()
        // When the context yields no FragmentActivity, the pager gets no pages, but the indicator
        // below is still bound to it.
        context.getFragmentActivity()?.let { activity ->
            vp_room_guess.init(activity, listOf(GuessFragment(matchid), GuessLogFragment()))
        }
        // The titles pair with the page list by position, so reordering one list needs the same
        // change in the other.
        magic_indicator.bindViewPager2(vp_room_guess, listOf("预测", "记录"))
        iv_tips.setOnClickListener {
            // The tips popup keeps its place when the keyboard opens and is not dismissed by
            // tapping outside it.
            XPopup.Builder(context).moveUpToKeyboard(false).dismissOnTouchOutside(false).asCustom(TipsPopup(context)).show()
        }
        iv_close.setOnClickListener {
            dismiss()
        }
    }
}
