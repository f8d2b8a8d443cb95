/*
 * Adapts a no-argument action to a one-argument callback that ignores its result.
 */
package com.talvolix.app.event

class AppViewModelUnlockMomentCallback(private val callback: () -> Unit) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        callback.invoke()
    }

}
