/*
 * Immutable broadcast item whose four fields are all non-null.
 */
package com.zendeno.live.model.entity

data class BroadcastBean(
    val id: Int,
    val link_type: Int,
    val link: String,
    val content: String
)
