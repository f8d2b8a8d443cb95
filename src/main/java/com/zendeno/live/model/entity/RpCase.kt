/*
 * Mutable case record whose status decides which label and amount it shows, and which can be
 * mapped into a CommitBean.
 */
package com.zendeno.live.model.entity

import unnamed.toRMBStrWithoutZeroDecimal2

data class RpCase(
	var accept_person : String = "",
	var accept_time : Long = 0,
	var create_time : Long = 0,
	var id : Int = 0,
	val status : Int = 3,
	var nick_name : String = "",
	var process_time : Long = 0,
	var reason : String = "",
	var succ_num : Float = 0f,
	var succ_time : Long = 0,
	var user_id : Int = 0,
	var website : String = "",
	var website_url : String = "",
	var submit_num : Float = 0f,
	var description : String = "",
	var safe_img : List<String> = listOf(),
) {

	/**
	 * Passes values by position, joining the images with the default ", " separator and writing
	 * the amount as Float text, so 100f becomes "100.0".
	 */
	fun transformCommitBean() : CommitBean {
		return CommitBean(
			safe_img.joinToString { it },
			submit_num.toString(),
			description, website,
			website_url, reason
		)
	}

	/**
	 * Statuses 0, 1 and 2 share one label, and every other status gets the other, including the
	 * default 3.
	 */
	val statusStr : String
		get() {
			return when (status) {
				0, 1, 2 -> "维权金额"
				else -> {
					"成功出款"
				}
			}
		}

	/**
	 * Statuses 0 to 2 format submit_num and all others format succ_num, so a default instance with
	 * status 3 formats succ_num 0f.
	 */
	val statusNumStr : String
		get() {
			return (when (status) {
				0 -> submit_num
				1 -> submit_num
				2 -> submit_num
				else -> {
					succ_num
				}
			}).toRMBStrWithoutZeroDecimal2()
		}
}
