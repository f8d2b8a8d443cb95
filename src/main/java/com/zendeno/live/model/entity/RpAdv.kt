/*
 * Immutable advertisement record that derives a label and a colour resource from its medal flag.
 */
package com.zendeno.live.model.entity

import com.zendeno.live.R

data class RpAdv(
	val create_time : Long,
	val id : Int,
	val image_url : String,
	val jump_type : Int,
	val jump_url : String,
	val medal : Int,
	val status : Int,
	val title : String,
	val type : Int
){
	/**
	 * A medal of 1 gives the first label, and any other value gives the second.
	 */
	val typeStr : String
		get() = if (medal == 1) "信" else "认"

	/**
	 * Uses the same medal rule as typeStr to pick the colour resource.
	 */
	val typeBgColorRes : Int
		get() = if (medal == 1) R.color.color_F1701F else R.color.green
}
