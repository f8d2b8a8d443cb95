/*
 * Reports true on success whatever was returned, where BanUserFailure reports null.
 */
package com.talvolix.app.event

internal class BanUserSuccess(private val callback: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        callback(true)
    }
}
