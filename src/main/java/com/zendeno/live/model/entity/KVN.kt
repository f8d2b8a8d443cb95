/*
 * Immutable record pairing a key and a name with an integer value.
 */
package com.zendeno.live.model.entity

data class KVN(val key: String, val name: String, val value: Int)
