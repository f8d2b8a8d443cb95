/*
 * Gathers small app-wide helpers: confirmation dialogs built on MaterialDialog, login-gated
 * navigation, null-tolerant list checks, mapping of level and flag values to drawable resources,
 * async image loading through Coil, and dp-to-pixel conversion. The suspend dialog variants wrap
 * the callback-based ones, so both share one dialog setup and a cancel is treated exactly like the
 * negative answer. Login gating reads only Global.hasToken(), while isLogined judges a given
 * UserRegist by its own token. The icon mappers accept either a String, parsed with safeToInt, or
 * a Number, and fall back to a default icon for unknown values.
 */
package com.talvolix.app.ext

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.util.SettingUtil
import com.talvolix.ui.fragment.LoginActivity
import com.zendeno.live.R
import com.zendeno.live.model.entity.UserRegist
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import me.hgj.jetpackmvvm.base.appContext
import unnamed.isNotNullOrEmpty
import unnamed.orZero
import unnamed.safeToInt

/**
 * Shows a cancelable dialog tied to this activity's lifecycle, then runs the matching action when
 * a button is pressed.
 */
fun AppCompatActivity.showMessage(
    message: String,
    title: String = "温馨提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "",
    negativeAction: () -> Unit = {}
) {
    MaterialDialog(this)
        .cancelable(true)
        .lifecycleOwner(this)
        // Cancelling (back or an outside tap) answers as the negative button does.
        .onCancel { negativeAction() }
        .show {
            title(text = title)
            message(text = message)

            positiveButton(text = positiveButtonText) { positiveAction() }
            // An empty negative text means a single-button dialog, so the negative action can then
            // run only through cancel.
            if (negativeButtonText.isNotEmpty()) {
                negativeButton(text = negativeButtonText) { negativeAction() }
            }

            // Both action buttons take the theme color from SettingUtil, even when the negative
            // one was never added.
            getActionButton(WhichButton.POSITIVE).updateTextColor(SettingUtil.getColor(this@showMessage))
            getActionButton(WhichButton.NEGATIVE).updateTextColor(SettingUtil.getColor(this@showMessage))
        }

}


/**
 * Suspends until the user answers and yields true for the positive button, or false for the
 * negative button or a cancel.
 */
suspend fun Fragment.showMessageS(
    message: String,
    title: String = "提示",
    positiveButtonText: String = "确定",
    negativeButtonText: String = ""
) = suspendCoroutine<Boolean> {
    this.showMessage(
        message = message,
        title = title,
        positiveButtonText = positiveButtonText,
        positiveAction = {
            it.resume(true)
        },
        negativeButtonText = negativeButtonText,
        negativeAction = {
            it.resume(false)
        }
    )
}
/**
 * Same contract as the fragment variant, but this dialog is bound to the activity's lifecycle.
 */
suspend fun AppCompatActivity.showMessageS(
    message: String,
    title: String = "提示",
    positiveButtonText: String = "确定",
    negativeButtonText: String = ""
) = suspendCoroutine<Boolean> {
    this.showMessage(
        message = message,
        title = title,
        positiveButtonText = positiveButtonText,
        positiveAction = {
            it.resume(true)
        },
        negativeButtonText = negativeButtonText,
        negativeAction = {
            it.resume(false)
        }
    )
}
/**
 * Uses viewLifecycleOwner, so it must be called while the fragment's view exists.
 */
fun Fragment.showMessage(
    message: String,
    title: String = "提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "",
    negativeAction: () -> Unit = {}
) {
    activity?.let {
        MaterialDialog(it)
            .cancelable(true)
            .lifecycleOwner(viewLifecycleOwner)
            .onCancel { negativeAction() }
            .show {
                title(text = title)
                message(text = message)

                positiveButton(text = positiveButtonText) { positiveAction() }
                if (negativeButtonText.isNotEmpty()) {
                    negativeButton(text = negativeButtonText) { negativeAction() }
                }
                getActionButton(WhichButton.POSITIVE).updateTextColor(SettingUtil.getColor(it))
                getActionButton(WhichButton.NEGATIVE).updateTextColor(SettingUtil.getColor(it))
            }
    } ?: negativeAction() // detached: there is no one to ask
}

/**
 * 获取进程名
 */
@Suppress("unused")
fun getProcessName(pid: Int): String? {
    // Returns the trimmed first line of /proc/<pid>/cmdline, or null when the file cannot be read
    // or has no line.
    var reader: BufferedReader? = null
    try {
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        var processName = reader.readLine()
        if (!TextUtils.isEmpty(processName)) {
            // The trim drops every character at or below a space from both ends, including the NUL
            // padding that cmdline may carry.
            processName = processName!!.trim { it <= ' ' }
        }
        return processName
    } catch (throwable: Throwable) {
        (throwable as java.lang.Throwable).printStackTrace()
    } finally {
        try {
            // Closed in finally, so the reader is released on both the return path and the error
            // path.
            reader?.close()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }
    return null
}

/**
 * Returns true if an activity accepted the deep link built from key; when no activity can handle
 * it, it shows a toast and returns false.
 */
fun Fragment.joinQQGroup(key: String): Boolean {
    val intent = Intent()
    intent.data =
        Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")

    return try {
        startActivity(intent)
        true
    } catch (e: Exception) {
        // 未安装手Q或安装的版本不支持
        ToastUtils.showShort("未安装手机QQ或安装的版本不支持")
        false
    }
}

/**
 * With a token, it runs action with this context, which may be null; otherwise it runs orNot first
 * and then opens the login screen, but only for a non-null context.
 */
fun Context?.jumpByLoginOr(action: (Context?) -> Unit, orNot: () -> Unit = {}) {
    if (Global.hasToken()) {
        action.invoke(this)
    } else {
        orNot.invoke()
        this?.let {
            LoginActivity.nav(it)
        }
    }
}

// For callers that pass only the action, as a trailing lambda.
fun Context?.jumpByLoginOr(action: (Context?) -> Unit) = jumpByLoginOr(action, {})

/**
 * Picks exactly one branch: action when a token exists, actionLogin otherwise.
 */
fun NavController.jumpByLogin(actionLogin: (NavController) -> Unit, action: (NavController) -> Unit) {
    if (Global.hasToken()) {
        action.invoke(this)
    } else {
        actionLogin.invoke(this)
    }
}

fun List<*>?.isNull(): Boolean {
    return this == null || isEmpty()
}

fun List<*>?.isNotNull(): Boolean {
    return this != null && isNotEmpty()
}

/**
 * Returns null instead of throwing for an index at or past the end; for example, with size 3,
 * position 3 gives 4 <= 3, which is false, so it returns null.
 */
fun <T> List<T>?.getChild(position: Int): T? {
    return if (this != null && position + 1 <= size) {
        get(position)
    } else null
}

fun String?.anchorLevelIconRes(): Int = safeToInt().anchorLevelIconRes()

/**
 * Levels 1 to 20 each map to their own icon; any other value falls back to the level-1 icon.
 */
fun Number?.anchorLevelIconRes(): Int = when (orZero()) {
    1 -> R.mipmap.anchor_1
    2 -> R.mipmap.anchor_2
    3 -> R.mipmap.anchor_3
    4 -> R.mipmap.anchor_4
    5 -> R.mipmap.anchor_5
    6 -> R.mipmap.anchor_6
    7 -> R.mipmap.anchor_7
    8 -> R.mipmap.anchor_8
    9 -> R.mipmap.anchor_9
    10 -> R.mipmap.anchor_10
    11 -> R.mipmap.anchor_11
    12 -> R.mipmap.anchor_12
    13 -> R.mipmap.anchor_13
    14 -> R.mipmap.anchor_14
    15 -> R.mipmap.anchor_15
    16 -> R.mipmap.anchor_16
    17 -> R.mipmap.anchor_17
    18 -> R.mipmap.anchor_18
    19 -> R.mipmap.anchor_19
    20 -> R.mipmap.anchor_20
    else -> R.mipmap.anchor_1
}

fun String?.userLevelIconRes(): Int = safeToInt().userLevelIconRes()

/**
 * Uses the same range rule as the anchor mapping: anything outside 1 to 20 shows lv1.
 */
fun Number?.userLevelIconRes(): Int = when (orZero()) {
    1 -> R.mipmap.lv1
    2 -> R.mipmap.lv2
    3 -> R.mipmap.lv3
    4 -> R.mipmap.lv4
    5 -> R.mipmap.lv5
    6 -> R.mipmap.lv6
    7 -> R.mipmap.lv7
    8 -> R.mipmap.lv8
    9 -> R.mipmap.lv9
    10 -> R.mipmap.lv10
    11 -> R.mipmap.lv11
    12 -> R.mipmap.lv12
    13 -> R.mipmap.lv13
    14 -> R.mipmap.lv14
    15 -> R.mipmap.lv15
    16 -> R.mipmap.lv16
    17 -> R.mipmap.lv17
    18 -> R.mipmap.lv18
    19 -> R.mipmap.lv19
    20 -> R.mipmap.lv20
    else -> R.mipmap.lv1
}

fun String?.zanIconRes(): Int = safeToInt().zanIconRes()

/**
 * Only a value equal to 1 selects the highlighted icon; null and every other value give the plain
 * one.
 */
fun Number?.zanIconRes(): Int =
    if (this == 1) {
        R.mipmap.ic_zan_pre
    } else {
        R.mipmap.ic_zan
    }

fun String?.collectedIconRes(): Int = safeToInt().collectedIconRes()

fun Number?.collectedIconRes(): Int =
    if (this == 1) {
        R.mipmap.ic_yishoucang_trend
    } else {
        R.mipmap.ic_shoucang_trend
    }

/**
 * Calls the callback only on success; start and error are ignored, and the returned Disposable
 * lets the caller cancel the request.
 */
fun Context.loadDrawable(source: Any?, callback: (Drawable) -> Unit): Disposable =
    Coil.imageLoader(this).enqueue(
        ImageRequest.Builder(this)
            .data(source)
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                }

                override fun onError(error: Drawable?) {}

                override fun onSuccess(result: Drawable) {
                    callback.invoke(result)
                }
            })
            .build()
    )

/**
 * dp转px
 *
 * @param dp dp
 * @return px
 */
fun dp2px(dp:Number): Int {
    val density = appContext.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10 dp at density 2.75
    // gives 27.5 + 0.5 = 28.
    return (dp.toFloat() * density + 0.5f).toInt()
}

fun UserRegist?.isLogined(): Boolean {
    // A null user, or one whose token is null or empty, counts as logged out.
    return this != null && this.token.isNotNullOrEmpty()
}

fun UserRegist?.showRp(): Boolean {
    // A null receiver yields false, because null is never equal to 1.
    return this?.show_more == 1
}
