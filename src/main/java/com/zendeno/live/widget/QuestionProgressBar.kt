/*
 * Draws a grey track across the middle third of the view's height and an orange fill over the
 * watched fraction of its width.
 */
package com.zendeno.live.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Task-center bar of today's watch time: filled by the minutes watched out of 300 (ten 30-minute stages). */
class QuestionProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var minutes = 0

    fun setMyProgress(minutes: Int) {
        // Values are clamped, so 420 minutes draws as 300 and a negative value draws as empty.
        this.minutes = minutes.coerceIn(0, 300)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val top = height / 3f
        val bottom = height * 2 / 3f
        paint.color = Color.LTGRAY
        canvas.drawRect(0f, top, width.toFloat(), bottom, paint)
        paint.color = Color.rgb(0xF1, 0x70, 0x1F)
        // With 150 minutes the fill ends at half the width.
        canvas.drawRect(0f, top, width * minutes / 300f, bottom, paint)
    }
}
