package com.zendeno.live.model.entity

/**
 * 直播分类; id goes to the category page as "categoryid".
 */
data class LiveCategory(
        val id: String = "",
        val title: String = ""
)
