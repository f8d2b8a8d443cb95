// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.network.interceptor.logging

import okhttp3.MediaType

object LogInterceptor {
    /** Whether a body of this type is text that can be read as a string (text, JSON, XML, HTML, form). */
    fun isParseable(mediaType: MediaType?): Boolean {
        if (mediaType == null) return false
        val subtype = mediaType.subtype.lowercase()
        return mediaType.type.lowercase() == "text" ||
            listOf("json", "xml", "html", "plain", "x-www-form-urlencoded").any { it in subtype }
    }
}
