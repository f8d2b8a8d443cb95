package com.zendeno.live.ui.act

import com.zendeno.live.util.cache.ProxyVideoCacheManager
import xyz.doikki.videoplayer.player.VideoView

/**
 * The player is handed the URL returned by the caching proxy, not oriUrl.
 */
fun VideoView<*>.setUrlWithProxy(oriUrl: String?) {
    setUrl(ProxyVideoCacheManager.getProxy(context).getProxyUrl(oriUrl))
}
