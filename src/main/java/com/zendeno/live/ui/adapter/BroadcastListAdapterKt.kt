package com.zendeno.live.ui.adapter

/**
 * Anything starting with "http", including "https", is kept as is. Null becomes an empty string.
 */
fun String?.toUrl() = when {
    this == null -> ""
    this.isBlank() -> this
    this.startsWith("http") -> this
    else -> "http://$this"
}
