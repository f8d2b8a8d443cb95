// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.base

import android.app.Application

fun getAppContext(): Application = appContext
