/*
 * Counts calendar days between a date and today by comparing the local midnights of both days.
 */
package com.talvolix.app.util

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

object DatetimeUtil {

    //从 date 当天到今天的天数，date 在今天之后为负数
    fun getDifference2Today(date: Date): Int =
        ((startOfDay(Date()) - startOfDay(date)).toDouble() / TimeUnit.DAYS.toMillis(1)).roundToInt()

    /**
     * Rounding covers days of 23 or 25 hours at daylight-saving changes: 23/24 is about 0.96,
     * which rounds to 1.
     */
    private fun startOfDay(date: Date) = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
