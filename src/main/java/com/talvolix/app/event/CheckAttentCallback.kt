/*
 * Reduces an Attention result to a Boolean that is true only when the result is non-null and
 * attented equals 1.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.Attention

internal class CheckAttentCallback(private val callback: (Boolean) -> Unit) : (Attention?) -> Unit {
    override fun invoke(result: Attention?) {
        callback(result != null && result.attented == 1)
    }
}
