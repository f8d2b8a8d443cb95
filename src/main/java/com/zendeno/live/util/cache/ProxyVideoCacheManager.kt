package com.zendeno.live.util.cache

import android.content.Context

/**
 * Hands video URLs to the player. No local caching proxy runs here: a URL is played as given.
 */
object ProxyVideoCacheManager {
    fun getProxy(context: Context) = this

    fun getProxyUrl(url: String?) = url
}
