/*
 * Bundles the check-in counts with Stages and Award objects, both created new per instance.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class TaskInfo : Serializable {
    var checkin: Int = 0
    var checkin_continuous: Int = 0
    var stages: Stages = Stages()
    var award: Award = Award()
}
