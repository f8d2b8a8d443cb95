/*
 * Inflates view_rp_step into itself to show one step as an icon with a description, both supplied
 * through setData.
 */
package com.zendeno.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendeno.live.R
import kotlinx.android.synthetic.main.view_rp_step.view.*
import org.jetbrains.anko.imageResource

class RpStepView constructor(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {


    init {
        LayoutInflater.from(context).inflate(R.layout.view_rp_step, this)
    }

    /**
     * Each call replaces the current icon and text; icon must be a drawable resource id.
     */
    fun setData(@DrawableRes icon: Int, desc: CharSequence) {
        sivAvatar.imageResource = icon
        tvDesc.text = desc
    }
}
