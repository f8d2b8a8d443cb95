// Stand-in for Anko (org.jetbrains.anko, not served for AndroidX): only the members this app calls.
package org.jetbrains.anko

import android.widget.TextView
import androidx.core.content.ContextCompat

// Function forms of textResource/textColorResource; a file of their own, as their JVM names are those properties' setters.

fun TextView.setTextResource(resource: Int) = setText(resource)

fun TextView.setTextColorResource(resource: Int) = setTextColor(ContextCompat.getColor(context, resource))
