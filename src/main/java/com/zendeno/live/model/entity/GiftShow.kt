/*
 * Plain record of a gift's title, icon and count, all as nullable strings.
 */
package com.zendeno.live.model.entity

/**
 * 收到的礼物
 */
class GiftShow {
    var title: String? = null
    var icon: String? = null
    var count: String? = null
}
