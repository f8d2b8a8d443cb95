/*
 * Wraps a LikeCount callback and forwards each result to it unchanged, null included.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.LikeCount

class LikeMomentSuccessCallback(private val callback: (LikeCount?) -> Unit) : (LikeCount?) -> Unit {
    override fun invoke(likeCount: LikeCount?) {
        callback.invoke(likeCount)
    }
}
