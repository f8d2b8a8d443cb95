/*
 * Resumes the coroutine suspended in awaitCommonConfig with null, so a failed request reads as a
 * missing config.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.UserConfig
import kotlinx.coroutines.CancellableContinuation
import me.hgj.jetpackmvvm.network.AppException
import kotlin.coroutines.resume

internal fun commonConfigFailure(
    continuation: CancellableContinuation<UserConfig?>,
    appException: AppException,
) {
    continuation.resume(null)
}
