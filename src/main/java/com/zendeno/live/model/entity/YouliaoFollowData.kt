/*
 * Pairs a nullable list of Banners ads with a nullable list of OutsYouLiaoByMatch entries.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class YouliaoFollowData : Serializable {
    var ads: ArrayList<Banners>? = null
    var list: ArrayList<OutsYouLiaoByMatch>? = null
}
