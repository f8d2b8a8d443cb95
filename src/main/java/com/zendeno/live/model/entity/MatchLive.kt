/*
 * Serializable record of one live match: ids, time and status as strings, competition, team names
 * and three push URL fields.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class MatchLive : Serializable {
    var match_id: String? = null
    var sport_id: String? = null
    var match_time: String? = null
    var match_status: String? = null
    var comp: String? = null
    var home: String? = null
    var away: String? = null
    var pushurl1: String? = null
    var pushurl2: String? = null
    var pushurl3: String? = null
}
