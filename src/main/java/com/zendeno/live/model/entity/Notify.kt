package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * 房间通知, e.g. type RoomNotifyTypeSetManager with the user concerned.
 */
class Notify : Serializable {
    var type: String? = null
    var user: User? = null
}
