// Stand-in for Anko (org.jetbrains.anko, not served for AndroidX): only the members this app calls.
package org.jetbrains.anko

import android.text.SpannableStringBuilder
import android.text.Spanned

inline fun buildSpanned(f: SpannableStringBuilder.() -> Unit): Spanned = SpannableStringBuilder().apply(f)

/** Appends [text] with each of [spans] set over it (none over empty text). */
fun SpannableStringBuilder.append(text: CharSequence, vararg spans: Any) {
    val start = length
    append(text)
    if (length > start) spans.forEach { setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
