/*
 * Function object that takes an AppException and does nothing with it.
 */
package com.talvolix.app.event

import me.hgj.jetpackmvvm.network.AppException

object IgnoredTempUserKeyError : (AppException) -> Unit {
    override fun invoke(error: AppException) {}
}
