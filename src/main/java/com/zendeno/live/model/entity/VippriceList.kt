/*
 * Wraps a nullable list of VipPrice entries under a data field.
 */
package com.zendeno.live.model.entity

class VippriceList(
        var data: ArrayList<VipPrice>? = null
)
