/*
 * Holds a first word, an optional Matchevent and a check flag defaulting to false.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class Screen(
    var first_word: String?, var content: Matchevent?,
    var check_type: Boolean = false
) : Serializable
