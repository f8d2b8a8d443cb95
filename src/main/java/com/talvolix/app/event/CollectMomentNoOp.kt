/*
 * A single shared callback that discards the Boolean it is given and does nothing.
 */
package com.talvolix.app.event

internal object CollectMomentNoOp : (Boolean) -> Unit {
    override fun invoke(collected: Boolean) = Unit
}
