/*
 * Shared helpers for cached pixel sizes, money formatting, paging completion on
 * SmartRefreshLayout, ViewModels scoped to a navigation graph, Gson conversion and image
 * orientation codes. The page-based overloads treat page 1 as a refresh and delegate to the
 * boolean versions. Callers can therefore pass the same page number to both the adapter and the
 * refresh layout.
 */
package com.talvolix.app.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.talvolix.R
import com.talvolix.app.App
import com.talvolix.app.network.ApiService
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import me.hgj.jetpackmvvm.base.getAppContext
import org.jetbrains.anko.dimen
import java.io.File
import java.math.BigDecimal
import java.text.DecimalFormat
import unnamed.safeSize

/**
 * The lookup goes through App.instance, so it fails if called before the application instance is
 * set.
 */
fun dimen(dimenRes: Int): Int {
    return App.instance.dimen(dimenRes)
}

/**
 * These top-level values are computed once, when this file's class is first loaded, and need
 * App.instance ready at that moment.
 */
val dp_4 = dimen(R.dimen.dp_4)
val dp_5 = dimen(R.dimen.dp_5)
val dp_8 = dimen(R.dimen.dp_8)
val dp_9 = dimen(R.dimen.dp_9)
val dp_10 = dimen(R.dimen.dp_10)
val dp_11 = dimen(R.dimen.dp_11)
val dp_12 = dimen(R.dimen.dp_12)
val dp_15 = dimen(R.dimen.dp_15)
val dp_16 = dimen(R.dimen.dp_16)
val dp_18 = dimen(R.dimen.dp_18)
val dp_20 = dimen(R.dimen.dp_20)

/**
 * 扩展函数：
 */
fun BigDecimal.amountToShow(): String {
    // "#.00" always prints two decimals and drops a leading zero: 3 becomes "3.00", 0.5 becomes
    // ".50" and 12.346 becomes "12.35".
    return DecimalFormat("#.00").format(this) ?: ""
}

/** 按页码处理数据，第一页视为刷新 **/
fun <T> BaseQuickAdapter<T,*>.actionBack(
    page: Int,
    source: Collection<T>?,
    layoutResId: Int = com.zendeno.live.R.layout.view_empty_data,
) {
    // Page 1 counts as a refresh, and every later page appends.
    actionBack(page == 1 , source, layoutResId)
}

/** 自动完成刷新和加载后的 **/
fun SmartRefreshLayout.actionBack(
    refresh: Boolean,
    data: Collection<*>?,
    pageSize:Int = ApiService.PAGE_SIZE
) {
    // A null list finishes the refresh or load-more with success set to false.
    if (refresh) {
        if (data == null) {
            finishRefresh(false)
        } else {
            // A short page signals the end: with pageSize 20 and 7 items, no-more-data is set so
            // further loading stops.
            if (data.safeSize()< pageSize) {
                finishRefreshWithNoMoreData()
            } else {
                finishRefresh()
            }
        }
    } else {
        if (data == null) {
            finishLoadMore(false)
        } else {
            if (data.safeSize()< pageSize) {
                finishLoadMoreWithNoMoreData()
            } else {
                finishLoadMore()
            }
        }
    }
}
fun SmartRefreshLayout.actionBack(
    page: Int,
    data: Collection<*>?
){
    actionBack(page == 1 , data, ApiService.PAGE_SIZE)
}

/**
 * [NavController]
 */
inline fun <reified T:ViewModel>NavController.viewModel(navGraphId:Int):T{
    // Fragments under the same graph get one shared instance. The graph must be on the back stack,
    // or the lookup throws.
    val store = getViewModelStoreOwner(navGraphId)

    return ViewModelProvider(store).get(T::class.java)
}

/**
 * SpannableStringBuilder
 */
fun SpannableStringBuilder.foregroundColorRes(@ColorRes color:Int) =ForegroundColorSpan(getAppContext().getColor(color))

/**
 * [String]
 */
inline fun <reified T>String.json2Object():T{
    // The class is taken from the reified type, so generic type arguments of T are not preserved.
    return GsonUtils.fromJson(this,T::class.java)
}

inline fun <reified T>String?.json2ArrayList():ArrayList<T>{
    // If parsing yields null, an empty list is returned instead.
    return GsonUtils.fromJson<ArrayList<T>>(this,GsonUtils.getListType(T::class.java))?:ArrayList<T>()
}

fun<T> T.toJson():String{
    return GsonUtils.toJson(this)
}


/**
 * The codes are "1" for wider than tall, "2" for taller than wide and "3" for square.
 */
fun Bitmap.orientationType():String =if (this.width > this.height) "1" else if (this.width < this.height) "2" else "3"

fun LocalMedia.orientationType():String =if (this.width > this.height) "1" else if (this.width < this.height) "2" else "3"

fun String.picOrientationType() =
    if (File(this).exists())
        /**
         * A missing file or an undecodable image gives an empty string. The whole bitmap is
         * decoded just to read its size.
         */
        BitmapFactory.decodeFile(this)?.orientationType() ?: ""
    else ""
