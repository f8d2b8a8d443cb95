// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.util

import android.content.Intent
import androidx.core.os.bundleOf

/** Puts each pair as an extra of its own type (String, Int, Long, Boolean, Serializable, Parcelable, arrays...). */
fun Intent.putExtras(vararg params: Pair<String, Any?>): Intent = putExtras(bundleOf(*params))
