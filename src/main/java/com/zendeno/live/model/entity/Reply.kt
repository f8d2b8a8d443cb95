/*
 * Immutable record of one reply, holding its author, text, media links and counters.
 */
package com.zendeno.live.model.entity

data class Reply(
	val agree_count : Int,
	val content : String,
	val create_time : Long,
	val id : Int,
	val img_url : String,
	val nick_name : String,
	val reply_id : Int,
	val safe_id : Int,
	val user_id : Int,
	val video_url : String
)
