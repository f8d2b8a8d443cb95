/*
 * Holds an author's id, nickname and avatar, and implements Serializable so it can be put in
 * Intent extras.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

/**
 * 有料作者
 */
class YouLiaoAttented : Serializable {
    var id: String? = null
    var nick_name: String? = null
    var avatar: String? = null
}
