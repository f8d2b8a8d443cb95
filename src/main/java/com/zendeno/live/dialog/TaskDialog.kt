package com.zendeno.live.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.zendeno.live.R

/** Award popup of the task center: imageType 1 after the check-in, 2 after another task's award. */
class TaskDialog(context: Context) : Dialog(context, R.style.Dialog) {
    var imageType = 1

    init {
        setContentView(R.layout.dialog_task)
        findViewById<TextView>(R.id.tv_task_ok).setOnClickListener { dismiss() }
    }

    fun setAward(award: String) {
        findViewById<TextView>(R.id.tv_task_title).text = if (imageType == 1) "签到成功" else "领取成功"
        findViewById<TextView>(R.id.tv_task_award).text = "+$award 球币"
    }
}
