/*
 * Holds one contribution-rank entry as nullable mutable fields. Serializing an entry whose user is
 * set also requires User to be Serializable.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * @ClassName ContributeRank
 * @Description 贡献榜
 */
class ContributeRank : Serializable {
    var id: String? = null
    var uid: String? = null
    var anchorid: String? = null
    var liveid: String? = null
    var intimacy: String? = null
    var user: User? = null
}
