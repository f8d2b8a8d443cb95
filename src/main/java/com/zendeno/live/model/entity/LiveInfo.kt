/*
 * Serializable pairing of one live room with its list of contribution rankings.
 */
package com.zendeno.live.model.entity

import java.io.Serializable
import java.util.ArrayList

class LiveInfo : Serializable {

    var live: HotLive? = null
    var contribute: ArrayList<ContributeRank>? = null
}
