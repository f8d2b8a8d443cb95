/*
 * Singleton LikeCount callback whose invoke does nothing with its argument.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.LikeCount

object NoOpLikeCountCallback : (LikeCount?) -> Unit {
    override fun invoke(count: LikeCount?) {}
}
