// Stand-in for Anko (org.jetbrains.anko, not served for AndroidX): only the members this app calls.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

// Write-only, as resource ids cannot be read back from a view.

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource is write-only")
    set(value) = setBackgroundResource(value)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource is write-only")
    set(value) = setImageResource(value)

var TextView.textResource: Int
    get() = throw UnsupportedOperationException("textResource is write-only")
    set(value) = setText(value)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource is write-only")
    set(value) = setTextColor(ContextCompat.getColor(context, value))
