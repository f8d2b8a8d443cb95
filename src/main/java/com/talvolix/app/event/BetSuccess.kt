/*
 * Reports true on success whatever was returned, where BetFailure reports null.
 */
package com.talvolix.app.event

internal class BetSuccess(private val callback: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        callback(true)
    }
}
