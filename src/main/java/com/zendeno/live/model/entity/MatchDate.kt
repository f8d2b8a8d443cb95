/*
 * Builds a day record for today shifted by a number of days, called as MatchDate[day] through the
 * companion get operator. It fills three formatted date strings, the weekday name and the day's
 * first and last second as epoch seconds; isTag is left false.
 */
package com.zendeno.live.model.entity

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MatchDate : Serializable {
    var date: String? = null
    var uiDate: String? = null
    var date2: String? = null
    var week: String? = null
    var isTag: Boolean = false
    var start: Long = 0
    var end: Long = 0

    companion object {
        operator fun get(day: Int): MatchDate {
            val cal = Calendar.getInstance()
            // The default Calendar is lenient, so a day of year past either end rolls into the
            // next or previous year: MatchDate[1] on 31 December gives 1 January, and a negative
            // day looks back.
            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + day)
            val date = cal.time
            val uiSdf = SimpleDateFormat("MM月dd日")
            val uiDate = uiSdf.format(date)

            val sdf = SimpleDateFormat("yyyyMMdd")
            val date_s = sdf.format(date)

            val sdf2 = SimpleDateFormat("yyyy-MM-dd")
            val date2_s = sdf2.format(date)

            // EEEE uses the default locale, so week holds the full weekday name in the device's
            // language.
            val week = SimpleDateFormat("EEEE")
            val week_s = week.format(date)
            val datetime = MatchDate()
            datetime.uiDate = uiDate
            datetime.date = date_s
            datetime.date2 = date2_s
            datetime.week = week_s
            datetime.start = getDayStartTime(date)
            datetime.end = getDayEndTime(date)
            return datetime
        }
    }
}

/**
 * 当天 00:00:00 的时间戳, in seconds like the matches' time.
 */
fun getDayStartTime(date: Date): Long {
    val cal = Calendar.getInstance()
    cal.time = date
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.timeInMillis / 1000
}

/**
 * 当天 23:59:59 的时间戳, in seconds.
 */
fun getDayEndTime(date: Date): Long = getDayStartTime(date) + 24 * 60 * 60 - 1
