/*
 * Serializable holder for one integer gift_award value, zero by default.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class Award : Serializable {
    var gift_award: Int = 0
}
