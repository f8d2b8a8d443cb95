/*
 * LikeCount callback that ignores whatever it receives, null included.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.LikeCount

object NoOpLikeCommentCallback : (LikeCount?) -> Unit {
    override fun invoke(count: LikeCount?) {}
}
