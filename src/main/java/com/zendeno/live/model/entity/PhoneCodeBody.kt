/*
 * Serializable holder for one mobile number string, which stays mutable after construction.
 */
package com.zendeno.live.model.entity

import java.io.Serializable

class PhoneCodeBody(
        var mobile: String
):Serializable
