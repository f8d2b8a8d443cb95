// Stand-in for Anko (org.jetbrains.anko, not served for AndroidX): only the members this app calls.
package org.jetbrains.anko

import android.content.Context
import androidx.annotation.DimenRes

fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)
