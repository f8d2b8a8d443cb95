package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * 用户标签
 */
data class UserTag(
        val id: String = "",
        val title: String = ""
) : Serializable
