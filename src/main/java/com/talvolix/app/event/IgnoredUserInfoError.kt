/*
 * Singleton error handler whose invoke ignores the AppException it receives.
 */
package com.talvolix.app.event

import me.hgj.jetpackmvvm.network.AppException

object IgnoredUserInfoError : (AppException) -> Unit {
    override fun invoke(error: AppException) {}
}
