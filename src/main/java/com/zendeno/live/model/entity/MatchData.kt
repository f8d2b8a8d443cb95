package com.zendeno.live.model.entity

import java.io.Serializable

class MatchData : Serializable {
    var id: String? = null
    var match_id: String? = null
    var type: String? = null
    var home: Int = 0
    var away: Int = 0
    /**
     * Integer percentage of home + away, truncated. For example, home 2 and away 1 gives 66 here
     * and 33 below, so the two rates can sum to less than 100.
     */
    val homeRate: Int
        get() {
            var rate = 0
            // A zero total throws ArithmeticException; the rate then stays 0
            try {
                rate = home * 100 / (home + away)
            } catch (e: Exception) {
            }

            return rate
        }

    val awayRate: Int
        get() {
            var rate = 0
            // A zero total throws ArithmeticException; the rate then stays 0
            try {
                rate = away * 100 / (home + away)
            } catch (e: Exception) {
            }

            return rate
        }
}
