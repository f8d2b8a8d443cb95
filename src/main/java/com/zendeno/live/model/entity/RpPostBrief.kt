/*
 * Carries one post's summary and can be serialized. It adds a formatted title and copies the
 * poster's profile fields into a new User, turning the numeric age and vip_level into strings.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

data class RpPostBrief(
    val age: Int,
    val agree_count: Int,
    val agree_status: Int,
    val avatar: String,
    val comment_count: String,
    val create_time: Long,
    val description: String,
    val gender: String,
    val id: Long,
    val status: Int = 3,
    val nick_name: String,
    val reason: String,
    val safe_img: List<String>,
    val user_id: Int,
    val vip_level: Int,
    val website: String,
    val website_url: String
) : Serializable {
    /**
     * Example: website "News" and website_url "n.io" give "News(n.io)".
     */
    val titleStr: String
        get() = "$website($website_url)"

    fun getUserInfo(): User {
        val user = User()
        // Inside apply, bare names resolve to the User's own properties first, so the post's
        // values need the this@RpPostBrief qualifier.
        user.apply {
            avatar = this@RpPostBrief.avatar
            nick_name = this@RpPostBrief.nick_name
            user_level = vip_level.toString()
            gender = this@RpPostBrief.gender
            age = this@RpPostBrief.age.toString()
        }

        return user
    }
}
