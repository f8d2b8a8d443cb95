/*
 * Turns any AppException into callback(null), so the caller gets null and never the exception.
 */
package com.talvolix.app.event

import me.hgj.jetpackmvvm.network.AppException

internal class BanUserFailure(private val callback: (Any?) -> Unit) : (AppException) -> Unit {
    override fun invoke(exception: AppException) {
        callback(null)
    }
}
