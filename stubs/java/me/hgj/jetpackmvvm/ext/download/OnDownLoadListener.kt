// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.ext.download

/** Download events, delivered on the main thread; [key] is the tag the download was started with. */
interface OnDownLoadListener {
    fun onDownLoadPrepare(key: String)

    /** [progress] in percent (0 while the size is unknown), [read] of [count] bytes (-1: unknown). */
    fun onUpdate(key: String, progress: Int, read: Long, count: Long, done: Boolean)

    fun onDownLoadPause(key: String)

    fun onDownLoadError(key: String, throwable: Throwable?)

    fun onDownLoadSuccess(key: String, path: String?, size: Long)
}
