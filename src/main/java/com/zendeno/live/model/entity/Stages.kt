/*
 * Holds four integer counters for the share, chat, gift and watch stages, each starting at zero.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class Stages : Serializable {
    var share_stage: Int = 0
    var chat_stage: Int = 0
    var gift_stage: Int = 0
    var watch_stage: Int = 0
}
