/*
 * Holds the user_level, point and next_point values, all as nullable strings.
 */
package com.zendeno.live.model.entity

/**
 * 等级信息
 */
class UserLevel {
    var user_level: String? = null
    var point: String? = null
    var next_point: String? = null
}
