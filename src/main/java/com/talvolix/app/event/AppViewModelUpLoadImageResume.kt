/*
 * Resumes a suspended coroutine with a URL or null from callback-style code.
 */
package com.talvolix.app.event

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AppViewModelUpLoadImageResume(private val continuation: Continuation<String?>) :
    (String?) -> Unit {
    override fun invoke(url: String?) {
        // A continuation can be resumed once; a second call throws.
        continuation.resume(url)
    }
}
