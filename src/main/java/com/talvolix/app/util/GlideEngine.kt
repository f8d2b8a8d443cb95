/*
 * Adapts PictureSelector's ImageEngine to the app's loadS extension. All four load methods pass
 * only the url to loadS and ignore the context and any size limit. Pause and resume do nothing.
 * The private constructor and the lazy instance make createGlideEngine return one shared engine.
 */
package com.talvolix.app.util

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine
import com.talvolix.app.ext.loadS

/**
 * PictureSelector 的图片加载引擎（经 Coil 加载）
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        imageView.loadS(url)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String?, maxWidth: Int, maxHeight: Int) {
        imageView.loadS(url)
    }

    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        imageView.loadS(url)
    }

    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        imageView.loadS(url)
    }

    override fun pauseRequests(context: Context) {}

    override fun resumeRequests(context: Context) {}

    companion object {
        private val instance by lazy { GlideEngine() }

        fun createGlideEngine() = instance
    }
}
