/*
 * Holds a follow record: anchor and fan ids, a creation time, and an optional nested Anchor.
 */
package com.zendeno.live.model.entity

class AttentAnchors {
    var id: String?=null
    var anchorid: String?=null
    var fansid: String?=null
    var create_time: String?=null
    var anchor: Anchor? = null
}
