/*
 * Reports false on any AppException, where BanUserFailure and BetFailure report null.
 */
package com.talvolix.app.event

import me.hgj.jetpackmvvm.network.AppException

internal class CollectMomentFailure(private val callback: (Boolean) -> Unit) :
    (AppException) -> Unit {
    override fun invoke(exception: AppException) {
        callback(false)
    }
}
