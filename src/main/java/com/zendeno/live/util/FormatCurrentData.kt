package com.zendeno.live.util

import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.TIME_1_MIN_HMS

object FormatCurrentData {
    /**
     * "yyyy-MM-dd HH:mm:ss" as time ago: 刚刚, N分钟前, N小时前, N天前 within a month, else the date.
     * A time in another form is shown as it is.
     */
    fun getTimeRange2(time: String?): String {
        val date = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time!!) }.getOrNull()
            ?: return time.orEmpty()
        val minutes = (System.currentTimeMillis() - date.time) / TIME_1_MIN_HMS
        return when {
            minutes < 1 -> "刚刚"
            minutes < 60 -> "${minutes}分钟前"
            minutes < 24 * 60 -> "${minutes / 60}小时前"
            minutes < 30 * 24 * 60 -> "${minutes / (24 * 60)}天前"
            else -> time!!.substring(0, 10)
        }
    }
}
