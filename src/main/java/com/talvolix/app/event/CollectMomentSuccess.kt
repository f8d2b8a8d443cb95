/*
 * Reports true on success whatever was returned, where CollectMomentFailure reports false.
 */
package com.talvolix.app.event

internal class CollectMomentSuccess(private val callback: (Boolean) -> Unit) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        callback(true)
    }
}
