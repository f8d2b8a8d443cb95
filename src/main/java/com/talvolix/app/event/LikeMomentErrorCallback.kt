/*
 * Turns a LikeCount callback into an error handler that reports any AppException as a null count.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.LikeCount
import me.hgj.jetpackmvvm.network.AppException

class LikeMomentErrorCallback(private val callback: (LikeCount?) -> Unit) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        callback.invoke(null)
    }
}
