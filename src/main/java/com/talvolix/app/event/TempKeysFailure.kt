/*
 * Resumes the waiting coroutine with null when the temporary key request fails, discarding the
 * exception.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.QCloudData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import me.hgj.jetpackmvvm.network.AppException

internal fun tempKeysFailure(
    continuation: Continuation<QCloudData?>,
    appException: AppException,
) {
    continuation.resume(null)
}
