/*
 * Reports a failed live info request to the callback as null, dropping the exception.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.LiveInfo
import me.hgj.jetpackmvvm.network.AppException

internal fun liveInfoFailure(callback: (LiveInfo?) -> Unit, appException: AppException) {
    callback(null)
}
