package com.zendeno.live.util

import com.zendeno.live.model.entity.MatchDate
import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {
    /** Yesterday and the [days] days from today on. */
    fun MyDaysList(days: Int): ArrayList<MatchDate> = (-1 until days).mapTo(ArrayList()) { MatchDate[it] }

    /** "yyyy-MM-dd HH:mm:ss" → milliseconds, 0 when it does not parse. */
    fun date2TimeStamp(date: String?): Long =
        runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date!!)!!.time }.getOrDefault(0L)

    /** The server's seconds as milliseconds. */
    fun phpTimeStamp2javaTimeStamp(time: Long): Long = time * 1000

    /** Milliseconds → "yyyy-MM-dd HH:mm". */
    fun allTimeToString(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(time))

    /** Milliseconds → "HH:mm". */
    fun allTimeToString2(time: Long): String = SimpleDateFormat("HH:mm").format(Date(time))
}
