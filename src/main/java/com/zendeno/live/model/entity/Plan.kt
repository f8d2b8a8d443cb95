/*
 * Holds one paid plan's id, title and price as nullable strings, and implements Serializable so it
 * can be put in Intent extras.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * 有料方案
 */
class Plan : Serializable {
    var id: String? = null
    var title: String? = null
    var price: String? = null
}
