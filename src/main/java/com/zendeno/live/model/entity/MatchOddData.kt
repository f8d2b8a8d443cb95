/*
 * Plain serializable record of three odds values kept as strings, keyed by company_id.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * One company's odds.
 */
class MatchOddData : Serializable {
    var company_id: String? = null
    var value1: String? = null
    var value2: String? = null
    var value3: String? = null
}
