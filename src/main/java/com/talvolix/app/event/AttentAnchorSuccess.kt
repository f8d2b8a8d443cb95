/*
 * Turns any success into callback(true) and ignores the result value.
 */
package com.talvolix.app.event

internal class AttentAnchorSuccess(private val callback: (Boolean) -> Unit) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        callback(true)
    }
}
