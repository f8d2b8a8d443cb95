/*
 * Immutable post record whose body-declared brief and getUserInfo add a mutable summary slot and a
 * partial User view.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

data class PostDetail(
        val agree_count: Int,
        val avatar: String,
        val comment_count: Int,
        val content: String,
        val create_time: Long,
        val id: Long,
        val nick_name: String,
        val safe_img: List<String>,
        val share_count: Int,
        val user_id: Int,
        val visits_count: String
):Serializable{
        /**
         * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy
         * starts it as null.
         */
        var brief: RpPostBrief? = null
        /**
         * Builds a fresh User each call that copies only avatar and nick_name; every other User
         * field keeps its no-argument default.
         */
        fun getUserInfo(): User {
                val user = User()
                user.avatar = avatar
                user.nick_name = nick_name
                return user
        }


}
