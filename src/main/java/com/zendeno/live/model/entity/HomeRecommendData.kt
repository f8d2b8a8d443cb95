/*
 * Holds the home recommendation lists, each nullable and null until assigned, and is marked
 * Serializable.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class HomeRecommendData: Serializable {
    var rec_anchors: ArrayList<UserRegist>? = null
    var hot: ArrayList<HotLive>? = null
    var lives: ArrayList<HotLive>? = null
    var rec_matchs: ArrayList<MatchList>? = null

}
