/*
 * Maps any AppException to callback(null) and does not pass on the exception.
 */
package com.talvolix.app.event

import me.hgj.jetpackmvvm.network.AppException

internal class BetFailure(private val callback: (Any?) -> Unit) : (AppException) -> Unit {
    override fun invoke(exception: AppException) {
        callback(null)
    }
}
