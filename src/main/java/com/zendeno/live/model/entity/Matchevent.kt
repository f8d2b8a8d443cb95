/*
 * Serializable league record; showName is recomputed on each read from short_name_zh and name_zh
 * through orDefault.
 */
package com.zendeno.live.model.entity

import java.io.Serializable
import unnamed.orDefault

/**
 * 赛事(联赛)
 */
class Matchevent : Serializable {
    var id: String? = null
    var name_zh: String? = null
    var short_name_zh: String? = null
    var logo: String? = null

    val showName: String
        get() = short_name_zh.orDefault(name_zh)
}
