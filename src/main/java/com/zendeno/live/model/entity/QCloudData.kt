package com.zendeno.live.model.entity

/**
 * 腾讯云 COS 临时密钥; times in seconds.
 */
class QCloudData {
    var credentials: Credentials? = null
    var expiredTime: Long = 0
    var startTime: Long = 0
}
