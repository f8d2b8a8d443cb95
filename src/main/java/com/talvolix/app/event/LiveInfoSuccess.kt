/*
 * Hands the unpacked live info to the callback; failures pass null instead.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.LiveInfo

internal fun liveInfoSuccess(callback: (LiveInfo?) -> Unit, data: LiveInfo) {
    callback(data)
}
