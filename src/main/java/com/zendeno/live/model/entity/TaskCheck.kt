/*
 * Holds two integers, award and continuous, both starting at zero.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class TaskCheck : Serializable {
    var award: Int = 0
    var continuous: Int = 0
}
