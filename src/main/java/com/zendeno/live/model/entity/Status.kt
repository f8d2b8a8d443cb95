/*
 * Gson fills status from the "status" key or the alternate "st" key.
 */
package com.zendeno.live.model.entity

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("status", alternate = ["st"]) val status: Int
)
