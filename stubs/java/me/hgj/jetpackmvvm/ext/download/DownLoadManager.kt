// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.ext.download

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

object DownLoadManager {

    private val client by lazy { OkHttpClient() }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Downloads [url] to [savePath]/[saveName] on OkHttp's background threads and reports to
     * [loadListener] on the main thread. Without [reDownload] a file already there counts as done.
     * Java callers pass null for [continuation]; when given it is resumed once the download ends.
     */
    fun downLoad(
        tag: String,
        url: String,
        savePath: String,
        saveName: String,
        reDownload: Boolean,
        loadListener: OnDownLoadListener,
        continuation: Continuation<Unit>?
    ) {
        val file = File(savePath, saveName)
        fun report(event: OnDownLoadListener.() -> Unit, end: Boolean = true) = mainHandler.post {
            loadListener.event()
            if (end) continuation?.resume(Unit)
        }
        if (!reDownload && file.exists()) {
            report({ onDownLoadSuccess(tag, file.path, file.length()) })
            return
        }
        report({ onDownLoadPrepare(tag) }, end = false)
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            report({ onDownLoadError(tag, e) })
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                report({ onDownLoadError(tag, e) })
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val size = response.use { save(it, file) { progress, read, count ->
                        report({ onUpdate(tag, progress, read, count, false) }, end = false)
                    } }
                    report({ onUpdate(tag, 100, size, size, true) }, end = false)
                    report({ onDownLoadSuccess(tag, file.path, size) })
                } catch (e: IOException) {
                    report({ onDownLoadError(tag, e) })
                }
            }
        })
    }

    /** Writes the body to a temporary file beside [file], then moves it there; returns its size. */
    private fun save(response: Response, file: File, onProgress: (Int, Long, Long) -> Unit): Long {
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${response.request.url}")
        val body = response.body ?: throw IOException("empty body")
        val count = body.contentLength()
        val temp = File(file.path + ".tmp")
        file.parentFile?.mkdirs()
        var read = 0L
        var lastProgress = -1
        body.byteStream().use { input ->
            temp.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    read += n
                    val progress = if (count > 0) (read * 100 / count).toInt() else 0
                    if (progress != lastProgress) {
                        lastProgress = progress
                        onProgress(progress, read, count)
                    }
                }
            }
        }
        if (!temp.renameTo(file) && !(file.delete() && temp.renameTo(file))) throw IOException("cannot write $file")
        return read
    }
}
