/*
 * Serializable ranking row pairing an anchor id and income with its Anchor.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class RankAnchorItem : Serializable {
    var anchorid: String? = null
    var income: String? = null//收益
    var anchor: Anchor? = null
}
