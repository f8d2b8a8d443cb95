/*
 * Gson maps the JSON keys Action and Data onto the lowercase fields below.
 */
package com.zendeno.live.model.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Message : Serializable {
    @SerializedName("Action")
    var action: String? = null
    @SerializedName("Data")
    var data: MessageData? = null
}
