/*
 * Immutable like total, which defaults to zero when no count is supplied.
 */
package com.zendeno.live.model.entity

data class LikeCount(val like_count: Int = 0)
