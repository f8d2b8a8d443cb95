/*
 * Loads images into ImageViews with Coil, using one drawable as the placeholder, error and
 * fallback image. The ViewHolder overloads find the view by id and delegate. Each call enqueues an
 * asynchronous request and returns its Disposable for cancelling.
 */
package com.talvolix.app.ext

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.R
import java.io.File

/**
 * This uses the avatar drawable but goes through loadS, so it does not apply the center crop that
 * ImageView.loadAvatar sets.
 */
fun BaseViewHolder.loadAvatar(viewID: Int, uri: String?) = loadS(viewID, uri, R.mipmap.moren)

fun BaseViewHolder.loadS(viewID: Int, uri: String?,
                         @DrawableRes resId: Int=R.mipmap.zhanwei) = getView<ImageView>(viewID).loadS(uri,resId)

fun ImageView.loadAvatar(uri: String?): Disposable {
    val loader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(uri)
        .target(this)
        .apply {
            // Builder has no scaleType, so this sets the ImageView's own scale type immediately,
            // before the request runs.
            scaleType = ImageView.ScaleType.CENTER_CROP
            placeholder(R.mipmap.moren)
            error(R.mipmap.moren)
            // The fallback is shown when uri is null.
            fallback(R.mipmap.moren)
        }
        .build()
    return loader.enqueue(request)
}

/**
 * Java callers also get a version that takes only the uri.
 */
@JvmOverloads
fun ImageView.loadS(uri: String?,@DrawableRes resId: Int=R.mipmap.zhanwei): Disposable {
    val loader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(uri)
        .target(this)
        .apply {
            placeholder(resId)
            error(resId)
            fallback(resId)
        }
        .build()
    return loader.enqueue(request)
}

/**
 * This takes a local file instead of a uri, and the same drawable covers every non-loaded state.
 */
fun ImageView.loadS(file: File,@DrawableRes resId: Int=R.mipmap.zhanwei): Disposable {
    val loader = Coil.imageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(file)
        .target(this)
        .apply {
            placeholder(resId)
            error(resId)
            fallback(resId)
        }
        .build()
    return loader.enqueue(request)
}
