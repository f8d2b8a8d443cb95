/*
 * One income record of nullable strings, with cost, create_time and an optional Plan object.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class YouliaoIncome : Serializable {
    var id: String? = null
    var uid: String? = null
    var authorid: String? = null
    var planid: String? = null
    var cost: String? = null
    var create_time: String? = null
    var plan: Plan? = null
}
