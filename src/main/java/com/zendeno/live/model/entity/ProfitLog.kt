/*
 * Serializable record of one profit entry, with every field an optional string.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class ProfitLog : Serializable {
    var agentid: String? = null
    var profit: String? = null
    var id: String? = null
    var content: String? = null
    var create_time: String? = null
}
