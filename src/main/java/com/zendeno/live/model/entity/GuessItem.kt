package com.zendeno.live.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 竞猜; type 1..6 picks the row layout. value1..value3 are the preset odds of the options, the
 * *_count fields the chips on them, result the winning option (0 not settled).
 */
class GuessItem : Serializable, MultiItemEntity {
    var id: String? = null
    var matchid: String? = null
    var title: String? = null
    var type: Int = 0
    var value: String? = null
    var value1: String? = null
    var value2: String? = null
    var value3: String? = null
    var value1_count: Int = 0
    var value2_count: Int = 0
    var value3_count: Int = 0
    var user_value1_count: Int = 0
    var user_value2_count: Int = 0
    var user_value3_count: Int = 0
    var user_count: Int = 0
    var result: Int = 0
    var stop_time: String? = null

    override val itemType: Int
        get() = type
}
