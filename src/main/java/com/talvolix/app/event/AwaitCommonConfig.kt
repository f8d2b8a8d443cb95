package com.talvolix.app.event

import com.zendeno.live.model.entity.UserConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import me.hgj.jetpackmvvm.ext.request

// Suspends until the config request finishes; yields null when it fails.
internal suspend fun AppViewModel.awaitCommonConfig(): UserConfig? =
    suspendCancellableCoroutine { continuation ->
        request(
            { commonConfigRequest() },
            { commonConfigSuccess(continuation, it) },
            { commonConfigFailure(continuation, it) },
        )
    }
