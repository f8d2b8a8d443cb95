/*
 * Reads colorPrimary from the given context's theme, so the colour follows that context's theme.
 */
package com.talvolix.app.util

import android.content.Context
import android.util.TypedValue

object SettingUtil {

    //主题色（colorPrimary）
    fun getColor(context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
        return value.data
    }
}
