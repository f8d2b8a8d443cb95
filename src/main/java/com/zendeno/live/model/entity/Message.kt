package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * Both fields start null, so check them before reading.
 */
class Message : Serializable {
    var Action: String? = null
    var Data: MessageData? = null
}
