/*
 * A centred XPopup whose content is popup_guess_tips; onCreate wires tv_tips_ok to dismiss it.
 */
package com.zendeno.live.widget

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.zendeno.live.R

/** The guessing rules, closed by its own button. */
class TipsPopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_guess_tips

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv_tips_ok).setOnClickListener { dismiss() }
    }
}
