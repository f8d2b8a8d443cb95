// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.util

import android.util.Log

object LogUtils {
    fun debugInfo(message: String) {
        Log.d("JetpackMvvm", message)
    }
}
