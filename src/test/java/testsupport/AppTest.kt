package testsupport

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.Store
import com.google.gson.Gson
import com.luck.picture.lib.utils.DoubleUtils
import com.talvolix.app.Global
import com.zendeno.live.model.entity.UserRegist
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The backend stand-in, started once per test JVM; the app reaches it through -Dlive.backend. */
object TestBackend {
    val server: Backend by lazy { backend.start(0).also { System.setProperty("live.backend", it.url) } }
}

/** Base of the app's tests: the real App against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val store: Store get() = TestBackend.server.store

    companion object {
        // before Robolectric creates the App, so that the app's services are built against the stand-in
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            TestBackend.server
        }
    }

    @Before
    fun resetBackend() = store.reset()

    // the gallery ignores a tap within 600 ms of its last one, a time kept from earlier tests on a clock that starts again
    @Before
    fun resetGalleryClick() = DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -600)

    private var restart: (() -> Unit)? = null

    /** The backend stand-in goes away until [startBackendAgain] (or the test's end) brings it back on its address. */
    fun stopBackend() {
        val server = TestBackend.server
        val port = server.url.substringAfterLast(':').toInt()
        server.stop()
        restart = { server.start(port) }
    }

    @After
    fun startBackendAgain() {
        restart?.invoke()
        restart = null
    }

    // the app's saved preferences outlive its App here: the next test starts as a first install
    @After
    fun clearSavedState() {
        val app = RuntimeEnvironment.getApplication()
        (File(app.dataDir, "shared_prefs").list().orEmpty().map { it.removeSuffix(".xml") } + "app")
            .forEach { app.getSharedPreferences(it, 0).edit().clear().commit() }
    }

    /** Runs the main looper, its clock moving with real time, until [done] holds (replies arrive meanwhile). */
    fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** The user drags the list's end upwards: its SmartRefreshLayout loads the next page. */
    fun pullUp(list: RecyclerView) {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitUntil { !list.canScrollVertically(1) }
        val layout = list.parent as View
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_UP to 50f)
            .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100f, y, 0)) }
    }

    /** Logs an account in on the backend and hands the user to the app as a login reply does. */
    fun login(account: String = "13800000000", password: String = "123456"): UserRegist {
        val user = checkNotNull(store.login(account, password)) { "no such account" }
        return Gson().fromJson(user.json(), UserRegist::class.java).also { Global.updateUserInfo(it) }
    }
}

/** The texts a user sees in this view and its shown children, in order (shownOnly = false: all of them). */
fun View.visibleTexts(shownOnly: Boolean = true): List<String> = when {
    shownOnly && !isShown -> emptyList()
    this is TextView -> listOfNotNull(text?.toString()?.takeIf { it.isNotBlank() })
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).visibleTexts(shownOnly) }
    else -> emptyList()
}

/** The text of the latest toast, also when the toast carries its own view. */
fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    ?: ShadowToast.getLatestToast()?.view?.visibleTexts(false)?.firstOrNull()
