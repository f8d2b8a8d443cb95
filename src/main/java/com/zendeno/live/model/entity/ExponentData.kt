/*
 * Pairs a company_id with start and end MatchOddData values, all nullable.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class ExponentData : Serializable {
    var company_id: String? = null
    var start: MatchOddData? = null
    var end: MatchOddData? = null
}
