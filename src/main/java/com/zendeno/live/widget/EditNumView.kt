/*
 * Builds the minus, number and plus cells in code. Each tap goes through step, which rejects a
 * value below default_result or above a positive max_result, and otherwise updates result and
 * calls the listener.
 */
package com.zendeno.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.talvolix.app.ext.dp2px

/**
 * Quantity stepper "- n +": n stays between default_result and max_result (no upper bound when
 * max_result is 0); each step is reported to the listener set with setGetNumListener.
 */
class EditNumView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var default_result = 1

    var max_result = 0

    private var listener: ((Int) -> Unit)? = null

    private val tvNum = cell("")

    /**
     * The setter writes the number into tvNum, so setting result from outside changes the display
     * but does not call the listener.
     */
    var result = 1
        set(value) {
            field = value
            tvNum.text = value.toString()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(cell("-").apply { setOnClickListener { step(-1) } })
        addView(tvNum)
        addView(cell("+").apply { setOnClickListener { step(1) } })
        result = 1
    }

    fun setGetNumListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    private fun step(delta: Int) {
        val next = result + delta
        // Example with default_result 1 and max_result 3: at 3 a plus tap is ignored, and at 1 a
        // minus tap is ignored.
        if (next < default_result || (max_result > 0 && next > max_result)) return
        result = next
        listener?.invoke(next)
    }

    private fun cell(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        minWidth = dp2px(28)
    }
}
