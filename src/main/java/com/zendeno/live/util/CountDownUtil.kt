package com.zendeno.live.util

import android.os.CountDownTimer
import android.widget.TextView
import com.zendeno.live.R

/** Send-code countdown: the view shows the seconds left and stays disabled until the end. */
class CountDownUtil(millisInFuture: Long, countDownInterval: Long, private val textView: TextView) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        textView.text = (millisUntilFinished / 1000).toString()
    }

    override fun onFinish() {
        textView.setText(R.string.Send_code)
        textView.isEnabled = true
    }
}
