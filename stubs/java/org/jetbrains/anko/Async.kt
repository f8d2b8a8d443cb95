// Stand-in for Anko (org.jetbrains.anko, not served for AndroidX): only the members this app calls.
package org.jetbrains.anko

import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor = Executors.newCachedThreadPool()

/** Runs [task] on a background thread. */
fun <T> T.doAsync(task: T.() -> Unit): Future<Unit> = backgroundExecutor.submit<Unit> { task() }
