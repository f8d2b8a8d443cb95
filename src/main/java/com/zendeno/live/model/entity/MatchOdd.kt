/*
 * Holds three nullable lists of MatchOddData, named asia, bs and eu.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class MatchOdd : Serializable {
    var asia: ArrayList<MatchOddData>? = null
    var bs: ArrayList<MatchOddData>? = null
    var eu: ArrayList<MatchOddData>? = null
}
