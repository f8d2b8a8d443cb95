/*
 * Resumes the coroutine suspended in awaitCommonConfig with the unpacked config, which becomes its
 * return value.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.UserConfig
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal fun commonConfigSuccess(
    continuation: CancellableContinuation<UserConfig?>,
    data: UserConfig,
) {
    continuation.resume(data)
}
