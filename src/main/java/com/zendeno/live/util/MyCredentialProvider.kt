/*
 * Wraps the temporary COS keys fetched from the server in a provider the COS SDK can query.
 * getCredentials builds a new SessionQCloudCredentials from the stored id, key and token on each
 * call.
 */
package com.zendeno.live.util

import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.QCloudCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

/**
 * Hands COS the temporary keys fetched from the server (times in seconds).
 */
class MyCredentialProvider(
    private val tmpSecretId: String?,
    private val tmpSecretKey: String?,
    private val sessionToken: String?,
    private val expiredTime: Long,
    private val startTime: Long,
) : QCloudCredentialProvider {

    override fun getCredentials(): QCloudCredentials {
        // The SDK constructor takes the start time before the expiry, the reverse of this class's
        // parameter order.
        return SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime)
    }
}
