/*
 * Kotlin extension helpers for Android views, contexts, strings, numbers, byte buffers and dates.
 * Click throttling shares state through view tags: withTrigger stores a delay, and clickEnable
 * reads it and records each click time, so clickWithTrigger has to set the delay before wrapping
 * the listener. Text parsing flows through shared fallbacks: safeToInt drops to safeToDouble, and
 * most nullable helpers map null to zero, false or an empty string via orZero, orFalse and
 * orEmpty. Several formatters are file-level SimpleDateFormat and DecimalFormat instances reused
 * on every call. toggleNotificationListenerService keeps one process-wide timestamp between calls.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.net.ConnectivityManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.AbstractSequentialList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import org.jetbrains.anko.connectivityManager

const val DEFAULT_DEPOSIT_OFFER_RATE = 0.0
const val DEFAULT_PAGE_SIZE = 50
const val DEFAULT_PERIOD_REQUEST_DELAY = 3000
const val DEFAULT_PERIOD_REQUEST_DELAY_QUERY = 5000
const val FAST_CLICK_WITHIN_TIME = 3000
const val HOME_PAGE_CUT = "home_page_cut"
const val MAIN_PLAZA_CUT = "main_plaza_cut"
const val MIN_CLICK_DELAY_TIME = 500
const val MY_PAGE_SET_THEME_COLOR = "my_page_set_theme_color"
const val REGEX_ZH = "^[\\u4e00-\\u9fa5]+$"
const val SET_THEME = "set_theme"
/**
 * The millisecond constants follow from the unit counts, for example 24 × 3600000 = 86400000 and
 * 60 × 60000 = 3600000.
 */
const val TIME_1_DAY_HMS = 86400000
const val TIME_1_DAY_HOURS = 24
const val TIME_1_HOUR_HMS = 3600000
const val TIME_1_HOUR_MINS = 60
const val TIME_1_MIN_HMS = 60000
const val TIME_1_MIN_SECONDS = 60
const val TIME_1_SECOND_HMS = 1000
const val UPDATE_COLLECT_STATE = "update_collect_state"

/**
 * 获取当前应用的包信息
 */
fun Context.packageInfo(): PackageInfo = packageManager.getPackageInfo(packageName, 0)

/**
 * 获取颜色
 */
fun Context.color(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

/**
 * 获取颜色
 */
fun View.color(@ColorRes colorRes: Int) = context.color(colorRes)

/**
 * 获取文本
 */
fun Context.text(@StringRes textRes: Int) = this.resources.getString(textRes)

/**
 * 获取文本
 */
fun View.text(@StringRes textRes: Int) = this.context.text(textRes)

/**
 * 获取资源ID
 */
fun TypedValue.resourceId(@AttrRes resId: Int, theme: Resources.Theme): Int {
    // With resolveRefs set to true, the attribute is followed to its final resource, and the
    // result is written into this TypedValue.
    theme.resolveAttribute(resId, this, true)
    return resourceId
}

/**
 * 加载布局文件
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = true): View {
    // A layoutId of -1 returns this group instead of inflating. Otherwise, with the default
    // attachToRoot of true, LayoutInflater returns the group itself rather than the new child.
    if (layoutId == -1) return this
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

/**
 * html 转 Spanned
 */
fun String?.htmlToSpanned(): CharSequence {
    // Null or empty input gives an empty string, not an empty Spanned.
    return if (isNullOrEmpty()) "" else HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * 给view设置点击触发间隔时长
 */
fun <T : View> T.withTrigger(delay: Long = 600L) = apply { triggerDelay = delay }


/**
 * 点击事件
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener {
    // The listener receives a plain View, so it is cast back to T unchecked.
    block(it as T)
}

/**
 * 有效的点击事件
 */
fun <T : View> T.clickWithTrigger(time: Long = 600L, block: (T) -> Unit) {
    // The delay is stored as a view tag before the listener is set, because clickEnable reads that
    // tag on each click.
    withTrigger(time)
    click {
        if (clickEnable()) block(it)
    }
}

/**
 * 获取view上次的点击时间
 */
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else -601L
    set(value) = setTag(1123460103, value)

/**
 * 获取触发延迟时间View
 */
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else 600L
    set(value) = setTag(1123461123, value)

/**
 * 检查是否满足快速点击的条件
 */
internal fun <T : View> T.clickEnable(): Boolean {
    val currentClickTime = System.currentTimeMillis()
    // The click passes when at least triggerDelay ms have elapsed since the previous recorded
    // click.
    val flag = currentClickTime - triggerLastTime >= triggerDelay
    // The time is recorded even for rejected clicks. With a 600 ms delay, taps every 400 ms are
    // all rejected after the first.
    triggerLastTime = currentClickTime
    return flag
}

/**
 * 设置屏幕亮度
 */
fun Activity.setBrightness(brightness: Float) {
    val attributes = window.attributes
    // screenBrightness takes 0 to 1, and a negative value falls back to the user's setting. The
    // attributes must be reassigned to the window for the change to apply.
    attributes.screenBrightness = brightness
    window.attributes = attributes
}

/**
 * 显示软键盘
 */
fun View.showSoftInput() {
    // Focus is requested first because the input method attaches to the focused view.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * 隐藏软键盘
 */
fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 将时间戳转换为时间字符串
 */
fun Long.toDateTime(pattern: String): String {
    val date = Date(this)
    // A new formatter in the default locale and time zone is built on each call.
    val format = SimpleDateFormat(pattern, Locale.getDefault())
    return format.format(date)
}

/**
 * 将手机或身份证中间字段通过星号遮罩
 */
fun String?.maskPhoneOrIdCardCode(headKeeps: Int = 3, endKeeps: Int = 3): String {
    return maskWithChar(headKeeps, endKeeps)
}

/**
 *
 * @param headKeeps 头部保留长度
 * @param endKeeps 尾部保留长度
 * @param maskChar 遮罩符
 * return 将字符串头部保留headKeeps个字符，尾部保留endKeeps个字符，中间字段通过maskChar字符遮罩
 */
fun String?.maskWithChar(headKeeps: Int, endKeeps: Int, maskChar: Char = '*'): String {
    return (this ?: "").run {
        // Strings no longer than headKeeps + endKeeps come back unchanged, and null becomes "".
        // For example, "12345" with 3 and 3 is not masked.
        if (length <= headKeeps + endKeeps) return@run this
        // Indices from headKeeps up to length - endKeeps are replaced, so "12345678901" with 3 and
        // 3 becomes "123*****901".
        mapIndexed { index, c ->
            if (index in headKeeps until length - endKeeps) maskChar else c
        }.toCharArray().let { String(it) }
    }
}

/**
 * 格式化银行卡卡号
 */
fun String?.formatBankCardNo(): String {
    val sb = StringBuilder()
    val length = this?.length.orZero()
    this?.forEachIndexed { index, c ->
        sb.append(c)
        // A space goes after every fourth character except the last, so "123456789" becomes "1234
        // 5678 9" with no trailing space.
        if (index % 4 == 3 && index != length - 1) {
            sb.append(" ")
        }
    }
    return sb.toString()
}

/**
 * 是否是邮箱
 */
fun String.isEmail(): Boolean {
    val pattern = Patterns.EMAIL_ADDRESS
    return pattern.matcher(this).matches()
}

/**
 * 是否为整数
 */
fun String.isNumeric() = "^[0-9]+$".toRegex().matches(this)

/**
 * The whole string must match: an optional listed scheme, then "://", then non-whitespace
 * characters.
 */
fun String?.isUrl() = this != null && "^((https|http|ftp|rtsp|mms)?://)[^\\s]+".toRegex().matches(this)


/**
 * True only for a non-null string of length above zero. A whitespace-only string counts as not
 * empty.
 */
fun String?.isNotNullOrEmpty(): Boolean = !TextUtils.isEmpty(this)

/**
 * 返回一个 0
 */
fun Number?.orZero() = this ?: 0

/**
 * 返回一个 0
 */
fun BigDecimal?.orZero() = this ?: BigDecimal.ZERO

/**
 * 返回一个 0
 */
fun Int?.orZero() = this ?: 0

/**
 * 返回一个 0
 */
fun Float?.orZero() = this ?: 0F

/**
 * 返回一个 0
 */
fun Long?.orZero() = this ?: 0L

/**
 * 返回一个 0
 */
fun Double?.orZero() = this ?: 0.0

/**
 * 返回一个 false
 */
fun Boolean?.orFalse() = this ?: false

/**
 * 将 1-男  其他-女
 */
fun Number?.parserGender() = if (this?.toInt() == 1) "男" else "女"

/**
 * 将 1-男  其他-女
 */
fun String?.parserGender() = this?.toIntOrNull().parserGender()

/**
 * 将"男" ：1 ，“女” : 0 , “” : ""
 */
fun String?.genderStr2Code() = when (this?.trim()) { "男" -> "1" ;"女" -> "0" ; else -> ""  }

/**
 * 格式化为人民币  ¥1,222.90
 */
@JvmOverloads
fun Number?.toRMBStr1(moneyChar: String = "¥") = DecimalFormat(moneyChar+"#,##0.00").format(this.orZero())


/**
 * 格式化为人民币  ¥ 1300
 */
fun Number?.toRMBStrWithoutZeroDecimal1(moneyChar: String = "¥") = DecimalFormat(moneyChar+"#.##").format(this.orZero())
/**
 * 格式化为人民币  ¥ 1300
 */
fun Number?.toRMBStrWithoutZeroDecimal2(moneyChar: String = "¥") = DecimalFormat(moneyChar+"#,###.##").format(this.orZero())


fun Number?.toRMBStr2(moneyChar: String = "¥") = DecimalFormat(moneyChar+"###0.00").format(this.orZero())

fun Number?.toRMBStr3(moneyChar: String = "¥") = DecimalFormat(moneyChar+"###0").format(this.orZero())

/**
 * 去除多余的零  3.10 -> 3.1 ; 3.00 -> 3.0
 */
fun Number?.toDecimalFormat() = DecimalFormat("0.0##").format(this.orZero())

/**
 * 获取 Context 所属的 Activity
 */
fun Context?.getActivity(): Activity? {
    if (this == null) return null
    if (this is Activity) return this
    var activity: Activity? = null
    // This context type is not unwrapped through ContextWrapper, so its window field is read
    // reflectively. Any failure is printed, and null is returned.
    if (this.javaClass.name.contains("com.android.internal.policy.DecorContext")) {
        try {
            @SuppressLint("PrivateApi") val fieldPhoneWindow = this.javaClass.getDeclaredField("mPhoneWindow")
            fieldPhoneWindow.isAccessible = true
            val phoneWindow = fieldPhoneWindow[this]
            val mContext = phoneWindow.javaClass.getMethod("getContext").invoke(phoneWindow)
            activity = mContext as Activity
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else if (this is ContextWrapper) {
        // Wrappers are unwrapped recursively through baseContext until an Activity, a null or a
        // non-wrapper is reached.
        activity = this.baseContext.getActivity()
    }
    return activity
}

/**
 * 向上查找所属的 ViewPager2
 */
fun View?.getViewPager(): ViewPager2? {
    if (this == null) return null
    if (this is ViewPager2)
        return this
    // The walk ends with null once a parent is not a View, for example at the view root.
    return (parent as? View).getViewPager()
}

/**
 * Each of these returns the index from before the move.
 */
fun ViewPager.scrollOnce(): Int = currentItem.also { this.currentItem = it + 1 }
fun ViewPager.scrollBack(): Int = currentItem.also { this.currentItem = it - 1 }
fun ViewPager2.scrollOnce(): Int = currentItem.also { this.currentItem = it + 1 }
fun ViewPager2.scrollBack(): Int = currentItem.also { this.currentItem = it - 1 }

/**
 * 获取 Context 所属的 FragmentActivity
 */
fun Context?.getFragmentActivity(): FragmentActivity? {
    if (this == null) return null
    if (this is FragmentActivity) return this
    var activity: FragmentActivity? = null
    if (this.javaClass.name.contains("com.android.internal.policy.DecorContext")) {
        try {
            @SuppressLint("PrivateApi") val fieldPhoneWindow = this.javaClass.getDeclaredField("mPhoneWindow")
            fieldPhoneWindow.isAccessible = true
            val phoneWindow = fieldPhoneWindow[this]
            val mContext = phoneWindow.javaClass.getMethod("getContext").invoke(phoneWindow)
            activity = mContext as FragmentActivity
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else if (this is ContextWrapper) {
        activity = this.baseContext.getFragmentActivity()
    }
    return activity
}

/**
 * Only digit characters are kept, so "a1b2" gives 12 and a minus sign is dropped. Input with no
 * digits, or too many, makes parseInt throw NumberFormatException.
 */
fun CharSequence?.parserInt(): Int? {
    return if (this == null) null else run {
        val sb = StringBuilder()
        for (index in this.indices) {
            if (Character.isDigit(this[index])) {
                sb.append(this[index])
            }
        }
        Integer.parseInt(sb.toString())
    }
}


/**
 * Digits and dots are kept, so "¥12.50" gives 12.5. Input with no digits, or with two dots, makes
 * parseDouble throw.
 */
fun CharSequence?.parserDouble(): Double? {
    return if (this == null) null else run {
        val sb = StringBuilder()
        for (index in this.indices) {
            if (Character.isDigit(this[index]) || this[index] == '.') {
                sb.append(this[index])
            }
        }
        java.lang.Double.parseDouble(sb.toString())
    }
}

fun TextView.showOrNotByContent(isGoneWhenEmpty: Boolean = false) {
    // Whitespace-only text counts as empty.
    visibility = if (text.isNullOrBlank()) {
        if (isGoneWhenEmpty) View.GONE else View.INVISIBLE
    } else {
        View.VISIBLE
    }
}

fun EditText.setTextWithSelection(content: CharSequence?) {
    setText(content)
    // The cursor goes to the end of the new text. For null content, the selection is left alone.
    content?.let { setSelection(it.length) }
}

/**
 * Null maps to 0 and falls into the unknown-type branch.
 */
fun Number?.toCertTypeStr() = when (orZero().toInt()) {
    1 -> "身份证"
    2 -> "护照"
    3 -> "港澳通行证"
    else -> "未知证件"
}

/**
 * Blank strings also fall back. A null default yields "".
 */
fun String?.orDefault(default: String? = "") = if (this.isNullOrBlank()) default ?: "" else this

fun Byte?.orZero() = this ?: 0.toByte()

fun DatePicker.safeSetMinTime(timeMillis: Long) {
    val now = System.currentTimeMillis()
    val step = 1000L
    // If timeMillis falls in the same whole second as now, minDate is set one second earlier. For
    // example, now 5400 and timeMillis 5100 share second 5, giving 4100.
    minDate = if (now / step == timeMillis / step) {
        timeMillis - step
    } else {
        timeMillis
    }
}

fun <E> Collection<E>?.safeSize() : Int{
    return this?.size.orZero()
}

fun <E> List<E>?.safeGet(index: Int) : E?{
    if (this == null || safeSize() == 0) {
        return null
    }
    // The index wraps by modulo: size 3 and index 4 gives element 1. A negative index leaves a
    // negative remainder, and getOrNull returns null.
    return getOrNull(index % safeSize())
}

fun <E> AbstractSequentialList<E>.safeRemoveLast() : E?{
    return if (safeSize() > 0){
        this.removeAt(lastIndex)
    }else{
        null
    }
}

fun Byte.toUnsignedInt(): Int {
    // toHex formats a negative byte as its two's-complement hex, so (-1).toByte() gives "FF" and
    // then 255.
    return Integer.parseInt(toHex(), 16)
}

fun Byte.toUnsignedShort(): Short {
    return java.lang.Short.parseShort(toHex(), 16)
}

fun Short.toUnsignedInt(): Int {
    // Uses four hex digits, so (-1).toShort() gives "FFFF" and then 65535.
    return Integer.parseInt(toHex(4), 16)
}

fun allocateByteBuf(capacity: Int, endType: ByteOrder = ByteOrder.BIG_ENDIAN): ByteBuffer {
    return ByteBuffer.allocate(capacity).order(endType)
}

fun ByteArray.toByteBuf(offset: Int = 0, length: Int = size, endType: ByteOrder = ByteOrder.BIG_ENDIAN): ByteBuffer {
    return ByteBuffer.wrap(this, offset, length).order(endType)
}

/**
 * A prefix of 1, 2 or 4 bytes gives the string length, read in the buffer's byte order. Any other
 * width takes all remaining bytes. The result pairs that length with the bytes decoded as UTF-8.
 * For example, bytes 03 'a' 'b' 'c' give (3, "abc").
 */
fun ByteBuffer.getString(strLengthLength: Number = 1) = run{
    val size = when(strLengthLength.toInt()){
        1 -> this.get().toUnsignedInt()
        2 -> this.getShort().toUnsignedInt()
        4 -> this.getInt()
        else -> this.remaining()
    }
    val byteArray = ByteArray(size)
    get(byteArray, 0, size)
    size to String(byteArray)
}

fun Number?.isSuccess(success: Int = 0) = this != null && this.toInt() == success


fun CharSequence?.safeToLong(default: Long = 0) = this?.toString()?.toLongOrNull() ?: default

/**
 * Null or empty text falls through to safeToDouble and yields 0.
 */
fun CharSequence?.safeToInt() : Int{
    val str = this?.toString() ?: ""
    if (str.isNotEmpty() && str.isNumeric()){
        str.toIntOrNull()?.let { return it }
    }
    // Non-digit text goes through safeToDouble and is truncated, so "3.9元" gives 3; digits past
    // the Int range give Int.MAX_VALUE.
    return safeToDouble().toInt()
}

fun CharSequence?.safeToDouble() : Double{
    val str = this?.toString() ?: ""
    // The first number-like run is taken, with an optional minus sign. For example, "abc-12.5xyz"
    // gives -12.5, and text without digits gives 0.0.
    val pattern = Pattern.compile("-?(\\d+\\.?\\d*|0.\\d*[1-9]\\d*)")
    val matcher = pattern.matcher(str)
    val result = if (matcher.find()) {
        matcher.group()
    } else ""
    return result.toDoubleOrNull() ?: 0.0
}

fun CharSequence?.safeToFloat() : Float{
    return safeToDouble().toFloat()
}

fun ViewGroup?.isParentsOf(view : View) : Boolean{
    if (this == null) return false
    var group: View? = view
    while (true) {
        if (group == null) return false
        // Identity is checked before moving up, so a group counts as parent of itself.
        if (group === this) return true
        if (group.parent is View) {
            group = group.parent as View
        } else {
            group = null
        }
    }
}

/**
 * Each byte becomes two hex digits, so bytes 0x0A and 0xFF give "0A FF".
 */
fun ByteArray.toHexStr(separator: String = " ") = joinToString(separator) { it.toHex() }.uppercase()

fun Number.toHex(bit: Int = 2) = String.format("%0${bit}X", this)


fun Context.isIntentSafe(intent: Intent): Boolean {
    val activities = packageManager.queryIntentActivities(intent, 0)
    // True when at least one activity resolves the intent with no flags.
    return activities.size > 0
}


fun Context.checkApkFile(apkFilePath: String): Boolean {
    return try {
        val pm: PackageManager = this.packageManager
        // An archive that cannot be parsed is deleted, and the call returns false.
        val info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES)
        if (info == null) {
            delFile(apkFilePath)
            false
        } else {
            // This throws NameNotFoundException unless the archive's package is already installed.
            // The file is then deleted and false returned, so true means an installed package with
            // that name exists.
            pm.getPackageInfo(info.packageName, 0)
            true
        }
    } catch (e: Exception) {
        delFile(apkFilePath)
        e.printStackTrace()
        false
    }
}

private fun delFile(apkFilePath: String) {
    val file = File(apkFilePath)
    if (file.exists() && file.isFile) {
        file.delete()
    }
}

fun Context.isNetUsable(): Boolean {
    return try {
        val cm: ConnectivityManager? = connectivityManager
        val activeNetwork = cm?.activeNetworkInfo
        // A missing manager or no active network gives false, but any exception gives true.
        return activeNetwork?.isConnected.orFalse()
    } catch (e: Exception) {
        true
    }
}


fun Bitmap?.toBytes(format: CompressFormat = CompressFormat.JPEG) : ByteArray?{
    if (this == null) return null
    val baos = ByteArrayOutputStream()
    // Quality comes from calculateRate. It is ignored for lossless formats such as PNG.
    compress(format, calculateRate(width, height), baos)
    return baos.toByteArray()
}

fun calculateRate(width : Int, height : Int) : Int{
    // Bitwise OR with 1 makes each dimension odd and non-zero for non-negative input. For example,
    // 1000×1000 becomes 1001×1001 = 1002001, giving 199 and then clamped to 100. A 4000×3000 image
    // gives 200000000 / 12007001 = 16.
    val num = 200000000 / ((width or 1) * (height or 1))
    return minOf(100, maxOf(num, 1))
}

/**
 * Pattern.matches needs the whole sequence to match. Null or empty input gives false.
 */
fun CharSequence?.isMatch(regex: String) = !this.isNullOrEmpty() && Pattern.matches(regex, this)

fun CharSequence.isZh() = isMatch(REGEX_ZH)

fun Any?.toStringOrEmpty() = this?.toString().orEmpty()

/**
 * Reports whether the usage-stats app op is allowed for this app. On API 21 the check is skipped,
 * and mode stays 0, which equals MODE_ALLOWED, so the result is true.
 */
@RequiresApi(VERSION_CODES.LOLLIPOP)
fun Context.hasPermission(): Boolean {
    //通过AppOpsManager 查询是否授予了权限
    val appOps = getSystemService(Activity.APP_OPS_SERVICE) as AppOpsManager
    var mode = 0
    if (VERSION.SDK_INT > VERSION_CODES.LOLLIPOP) {
        mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName)
    }
    return mode == AppOpsManager.MODE_ALLOWED
}

fun Context.isAppAliveLollipop(packageName: String): Boolean {
    val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
            ?: return false
    val endTime = System.currentTimeMillis()
    val beginTime = endTime - TIME_1_HOUR_HMS
    // Looks back one hour. The result is false when the service is missing or returns null.
    val usageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime)
    return usageStats?.any { it.packageName == packageName }.orFalse()
}

fun Context.runOnUiThread(block: () -> Unit) {
    // Runs inline on the main thread. Otherwise a new main-looper Handler posts the block.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post { block() }
    }
}

fun TextView.initMarquee() {
    ellipsize = TextUtils.TruncateAt.MARQUEE
    isFocusableInTouchMode = true
    isClickable = true
    isFocusable = true
    // A limit of -1 repeats the marquee indefinitely. The marquee only scrolls while the view is
    // selected or focused, hence the calls below.
    marqueeRepeatLimit = -1
    setHorizontalFadingEdgeEnabled(true)
    setHorizontallyScrolling(true)
    isSelected = true
    requestFocus()
}

fun CharSequence.filterEmoji(): String {
    val emoji = "[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]".toRegex()
    // Every match of the pattern is removed, and the remaining text is returned as a String.
    return emoji.replace(this, "")
}

private var lastToggleTime = 0L
fun Context.toggleNotificationListenerService(clazz : Class<*>) {
    val now = System.currentTimeMillis()
    // The one-minute throttle uses one shared timestamp for the whole process, not one per class.
    if (now - lastToggleTime < TIME_1_MIN_HMS) {
        return
    }
    lastToggleTime = now
    val pm = this.packageManager
    val name = ComponentName(this, clazz)
    // Disabling and then re-enabling the component with DONT_KILL_APP leaves the process running.
    pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP)
    pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP)
}

/**
 * False for null, destroyed or finishing activities.
 */
fun Activity?.isSurvive() = this != null && !isDestroyed && !isFinishing

fun Number.toTimeDistance() : String{
    val ms = toLong()
    val days = ms / TIME_1_DAY_HMS
    val dayRemainder = ms % TIME_1_DAY_HMS
    val hours = dayRemainder / TIME_1_HOUR_HMS
    val hourRemainder = dayRemainder % TIME_1_HOUR_HMS
    val minutes = hourRemainder / TIME_1_MIN_HMS
    val minuteRemainder = hourRemainder % TIME_1_MIN_HMS
    // For example, 90061000 ms splits into 1 day, 1 hour, 1 minute and 1 second, giving
    // "1天1小时1分钟1秒". Zero units are omitted, so 0 gives "".
    val seconds = minuteRemainder % TIME_1_MIN_HMS / TIME_1_SECOND_HMS
    return (days.takeIf { it > 0 }?.let { "$it" + "天"} ?: "") +
        (hours.takeIf { it > 0 }?.let { "$it" + "小时" }?: "") +
        (minutes.takeIf { it > 0 }?.let { "$it" + "分钟" }?: "") +
        (seconds.takeIf { it > 0 }?.let { "$it" + "秒" }?: "")
}

/**
 * These formatters are created once with the default locale and reused by each call below.
 */
private val ymd = SimpleDateFormat("yyyy-MM-dd")
fun Long.toDateYMD() : String{
    return ymd.format(this)
}
private val ymd2 = SimpleDateFormat("yyyy年MM月dd日")
fun Long.toDateYMD2() : String{
    return ymd2.format(this)
}
private val hm = SimpleDateFormat("HH:mm")
fun Long.toTimeHM() : String{
    return hm.format(this)
}
private val yyyyMMddHHmmss = SimpleDateFormat("yyyyMMddHHmmss")
fun Long.toStamp() : String{
    return yyyyMMddHHmmss.format(this)
}

/**
 *
 * <p>
 *
 * day 天数
 * date 时间
 */
fun getDateBefore(day: Int, date : Date? = null): Date {
    val now = Calendar.getInstance()
    if (date != null){
        now.time = date
    }
    // Calendar is lenient, so a DATE below 1 rolls back into the previous month.
    now[Calendar.DATE] = now[Calendar.DATE] - day
    return now.time
}

fun getDateAfter(day: Int, date : Date? = null): Date {
    val now = Calendar.getInstance()
    if (date != null){
        now.time = date
    }
    now[Calendar.DATE] = now[Calendar.DATE] + day
    return now.time
}

fun BigDecimal.amountToShow() : String{
    val df = DecimalFormat("0.00")
    // DecimalFormat rounds HALF_EVEN, so a BigDecimal of 2.345 gives "2.34".
    return df.format(this) ?: ""
}

fun <E> MutableList<E>.addIfNew(t: E) {
    // The contains check scans the list, so each add is linear in size.
    if (!contains(t)) {
        add(t)
    }
}

fun String?.toBoolean() : Boolean{
    return this == "1"
}

/**
 * An ArrayList comes back as the same instance, so later changes affect the caller's list. Null
 * gives a new empty list.
 */
fun <T> Collection<T>?.toArrayList() = if (this is ArrayList<T>) this else ArrayList<T>().also { list ->this?.forEach{list.add(it)} }


/**
 * Goes through safeToInt, so "abc" or null shows "0".
 */
fun String?.getCountShowStr() = safeToInt().getCountShowStr()

private val decimalFormat = DecimalFormat(".0")
fun Number.getCountShowStr() = toInt().let { count ->
    if (count >= 10000) {
        // Counts from 10000 are shown in units of 10000 with one decimal. For example, 12345 gives
        // "1.2万".
        val tenThousands = count / 10000F
        decimalFormat.format(tenThousands) + "万"
    } else {
        count.toString()
    }
}

/**
 * Unlike htmlToSpanned, this uses the single-argument platform Html.fromHtml, and null becomes
 * empty input.
 */
fun String?.getFormatHtml(): Spanned =  Html.fromHtml(this.orEmpty())

fun View.removeFromParent(): Unit? {
    // Returns null when the view has no parent.
    val parent = this.parent as ViewGroup?
    return parent?.removeView(this)
}

fun TextView.setDrawableLeft(drawableRes : Int, width : Int, height : Int){
    val drawable = context.getDrawable(drawableRes)
    // setCompoundDrawables draws only drawables with bounds set, hence the explicit width and
    // height.
    drawable?.setBounds(0, 0, width, height)
    setCompoundDrawables(drawable, null, null, null)
}

fun Boolean.toStrType(): String {
    // The inverse of String.toBoolean: true gives "1", which that function maps back to true.
    return if (this) "1" else "0"
}
