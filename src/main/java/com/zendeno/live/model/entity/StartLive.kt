/*
 * Holds four nullable strings: the live id, the chat room id, and the push and pull stream URLs.
 */
package com.zendeno.live.model.entity

/**
 * 开播结果
 */
class StartLive {
    var liveid: String? = null
    var push_url: String? = null
    var pull_url: String? = null
    var chatroomid: String? = null
}
