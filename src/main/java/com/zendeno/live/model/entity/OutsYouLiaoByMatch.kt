/*
 * Plain serializable record linked to a match through matchid.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * 赛事下的有料方案
 */
class OutsYouLiaoByMatch : Serializable {
    var id: String? = null
    var matchid: String? = null
    var title: String? = null
}
