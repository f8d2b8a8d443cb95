// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not on Maven Central): only the members this app calls.
package me.hgj.jetpackmvvm.base

import android.app.Application

/** The application; set by the app's Application.onCreate before anything reads it. */
lateinit var appContext: Application
