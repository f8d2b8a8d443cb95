/*
 * Exercises the home flow against the test backend: the splash screen and launch ad, update and
 * home-ad dialogs, home list refresh and paging, category tabs, search, and entering rooms.
 * Helpers add lives and banners to the backend `store` before the app fetches them. `start`
 * launches the app the way the launcher does, by building the main screen from the intent the
 * splash started. The view helpers find screens and cards by visible text, and `started` reads the
 * next started intent. That read consumes the intent, so each started screen is checked once.
 */
package com.zendeno.live.home

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.User
import backend.gson
import backend.home
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.ui.activity.MainActivity
import com.talvolix.ui.activity.WelcomeActivity
import com.talvolix.ui.fragment.LoginActivity
import com.talvolix.ui.fragment.home.HomeAllFragment
import com.youth.banner.Banner
import com.zendeno.live.R
import com.zendeno.live.dialog.HomeDialog
import com.zendeno.live.dialog.PassWordDialog
import com.zendeno.live.dialog.UpdateDialog
import com.zendeno.live.model.entity.HotLive
import com.zendeno.live.ui.act.PlayerActivity
import com.zendeno.live.ui.act.SearchActivity
import com.zendeno.live.ui.act.WebActivity
import com.zendeno.live.ui.fragment.AttentUserFragment
import com.zendeno.live.ui.fragment.HomeClassificationFragment
import com.zendeno.live.ui.fragment.MomentListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import testsupport.TestBackend
import testsupport.all
import testsupport.app
import testsupport.latestToast
import testsupport.visibleTexts

class HomeTest : AppTest() {

    /**
     * Adds a live to the backend's home list. The anchor id is 10000 plus the live id, so
     * `addLive(601, …)` gives anchor "10601" and hot value 601. The category also fills
     * `categoryid`.
     */
    private fun addLive(id: Int, title: String, category: String = "1", roomType: Int = 0, password: String? = null) {
        val live = mapOf(
            "id" to "$id", "liveid" to "$id", "anchorid" to "${10000 + id}", "title" to title, "hot" to id,
            "room_type" to roomType, "password" to password, "category" to category, "categoryid" to category,
            "anchor" to mapOf("id" to "${10000 + id}", "nick_name" to "主播$id"),
        )
        store.home.lives.add(gson.toJsonTree(live))
    }

    private fun banner(jumpType: Int, url: String) {
        // Replaces every backend banner with one banner of the given jump type and target.
        store.banners = JsonArray().apply { add(gson.toJsonTree(mapOf("id" to "9", "title" to "活动", "image_url" to "", "jump_type" to jumpType, "jump_url" to url))) }
    }

    /** As the launcher starts the app: the splash, then the main screen it opens. */
    private fun start(): MainActivity {
        // Waits for the splash to finish, because only then has it started the main screen.
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil { splash.isFinishing }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    /**
     * Picks the first fragment of type `F` that is resumed. Inside `SearchActivity` the first one
     * of that type is taken, resumed or not.
     */
    private inline fun <reified F : Fragment> FragmentActivity.page(): View =
        supportFragmentManager.all().filterIsInstance<F>().first { it.isResumed || this is SearchActivity }.requireView()

    private fun View.texts() = visibleTexts()
    /**
     * Depth-first search for a shown `TextView` whose whole text matches exactly. It returns null
     * when nothing matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Taps the card of a list that shows [text]. */
    private fun RecyclerView.tap(text: String) =
        (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }.performClick()

    private fun Activity.home() = (this as FragmentActivity).page<HomeAllFragment>()
    private fun Activity.refreshHome() = home().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    private fun Activity.count(list: Int) = home().findViewById<RecyclerView>(list).adapter!!.itemCount
    private fun Activity.tapBanner() =
        ((home().findViewById<Banner<*, *>>(R.id.vpBanner).viewPager2.getChildAt(0) as RecyclerView).getChildAt(0)).performClick()

    /** A finger dragging the home list up from its bottom. */
    private fun Activity.pullUp() {
        val layout = home().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        (layout.getChildAt(0) as NestedScrollView).scrollTo(0, Int.MAX_VALUE)
        val t = SystemClock.uptimeMillis()
        // Dragging from y 400 up to 90 pulls the bottom edge up by 310 pixels. All events share
        // one start time.
        listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_MOVE to 90f, MotionEvent.ACTION_UP to 90f)
            .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
    }

    /**
     * Reading the next started intent consumes it. A second call returns null unless something
     * else was started.
     */
    private fun Activity.started(): Intent? = shadowOf(this).nextStartedActivity
    private fun Activity.roomOpened() = started()!!.getSerializableExtra("studio_info") as HotLive

    @Test
    fun homeLoadsOnFirstShowRefreshesAndLoadsMore() {
        val main = start()
        waitUntil { "英超焦点 曼城vs利物浦" in main.home().texts() }
        // The categories shown on home come from the backend as a comma-separated list.
        assertEquals("1,2,3", Global.category)
        listOf("解说阿强", "曼城", "利物浦", "NBA 湖人vs勇士").forEach { assert(it in main.home().texts()) { it } }

        (1..20).forEach { addLive(600 + it, "足球频道$it") }
        // An anchor with no live room, shown among the recommended anchors.
        store.users += User(id = "10050", nick_name = "休息主播", is_anchor = "1")
        banner(2, "https://news.example/cup")
        // Keeps the current banner list, so the wait below can tell when a new one has replaced
        // it.
        val banners = appViewModel.bannerData.value
        main.refreshHome()
        // the banners come in a reply of their own
        waitUntil { main.count(R.id.rv_home) == 20 && "休息主播" in main.home().texts() && appViewModel.bannerData.value !== banners }
        assertEquals(1, main.home().findViewById<Banner<*, *>>(R.id.vpBanner).realCount)
        // a load-more that fails is asked for again by the next one
        stopBackend()
        main.pullUp()
        // Waits until no progress bar is shown, meaning the failed load-more has ended.
        waitUntil { main.home().all().filterIsInstance<ProgressBar>().none { it.isShown } }
        startBackendAgain()
        main.pullUp()
        // After the earlier load-more failed, the next one loads the next two cards, giving 22.
        waitUntil { main.count(R.id.rv_home) == 22 }

        // An anchor without a room opens a dialog instead of a room.
        main.home().findViewById<RecyclerView>(R.id.rv_recommend_anchor).tap("休息主播")
        waitUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        assert("主播正在休息" in ShadowDialog.getLatestDialog().window!!.decorView.texts())
        main.home().findViewById<RecyclerView>(R.id.rv_recommend_anchor).tap("解说阿强")
        assertEquals("英超焦点 曼城vs利物浦", main.roomOpened().title)
        main.home().findViewById<RecyclerView>(R.id.rv_home).tap("足球频道20")
        assertEquals("620", main.roomOpened().liveid)

        main.tapBanner()
        // A banner of jump type 2 opens its link through a generic `ACTION_VIEW` intent.
        assertEquals(Intent.ACTION_VIEW to "https://news.example/cup", main.started()!!.let { it.action to it.dataString })
    }

    @Test
    fun categoryTabListsItsLives() {
        // Category "2" is one of the tabs the backend lists, so this live shows under that tab.
        addLive(610, "CBA 广东vs辽宁", category = "2")
        val main = start()
        waitUntil { main.window.decorView.withText("篮球") != null }
        main.window.decorView.withText("篮球")!!.performClick()
        waitUntil { "CBA 广东vs辽宁" in main.page<HomeClassificationFragment>().texts() }
        val list = main.page<HomeClassificationFragment>().findViewById<RecyclerView>(R.id.rvList)
        // The second visible text of each card is its title. NBA comes before the added CBA live.
        assertEquals(listOf("NBA 湖人vs勇士", "CBA 广东vs辽宁"), (0 until list.childCount).map { list.getChildAt(it).texts()[1] })
        list.tap("CBA 广东vs辽宁")
        assertEquals("610", main.roomOpened().liveid)
    }

    @Test
    fun searchNeedsLoginAndAKeyword() {
        val main = start()
        // Search is gated: without login the icon starts `LoginActivity`.
        main.findViewById<View>(R.id.iv_search).performClick()
        assertEquals(LoginActivity::class.java.name, main.started()!!.component!!.className)
        login()
        main.findViewById<View>(R.id.iv_search).performClick()
        // Builds the search screen from the intent that the icon started.
        val search = Robolectric.buildActivity(SearchActivity::class.java, main.started()).setup().get()
        val input = search.findViewById<EditText>(R.id.et_search)
        // Searching with an empty field only toasts.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { latestToast() == "请输入搜索内容" }

        input.setText("解说")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // One keyword fills the live, anchor and moment result pages together. Each may load at a
        // different time, so all three are waited for.
        waitUntil {
            "英超焦点 曼城vs利物浦" in search.page<HomeClassificationFragment>().texts() &&
                "解说阿强" in search.page<AttentUserFragment>().texts() &&
                "今晚八点解说英超，不见不散" in search.page<MomentListFragment>().texts()
        }
        assertFalse("NBA 湖人vs勇士" in search.page<HomeClassificationFragment>().texts())
    }

    @Test
    fun roomsCheckPasswordAndCategory() {
        addLive(700, "私密房", roomType = 1, password = "cfe629f3159ad5903b03bd3c74a2d096") // MD5 of 8888
        // Category "5" is not in the home categories, so this live is never listed on home.
        addLive(701, "站外房", category = "5")
        // A banner of jump type 1 names room 10701 directly. The room check refuses it with a
        // toast and starts nothing.
        banner(1, "10701")
        val main = start()
        main.refreshHome()
        waitUntil { "私密房" in main.home().texts() && main.home().findViewById<Banner<*, *>>(R.id.vpBanner).realCount == 1 }
        assertFalse("站外房" in main.home().texts())

        main.tapBanner()
        waitUntil { latestToast() == "不够权限访问该房间" }
        assertNull(main.started())

        // The wrong password is tried first and the right one second. The dialog closes either
        // way, but only the right one opens the room.
        for ((password, opens) in listOf("1234" to false, "8888" to true)) {
            main.home().findViewById<RecyclerView>(R.id.rv_home).tap("私密房")
            val dialog = ShadowDialog.getLatestDialog() as PassWordDialog
            assert("私密房间" in dialog.window!!.decorView.texts())
            dialog.findViewById<EditText>(R.id.et_password).setText(password)
            dialog.findViewById<View>(R.id.tv_confirm).performClick()
            if (opens) assertEquals("700", main.roomOpened().liveid) else {
                waitUntil { latestToast() == "密码输入错误,请输入正确的密码" }
                assertNull(main.started())
            }
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun newVersionAsksToUpdateThenTheHomeAdShows() {
        // Changes the config's Android version and download page, so `UpdateDialog` appears on
        // launch.
        store.config.getAsJsonObject("config").apply {
            addProperty("version_android", "1.0.1")
            addProperty("dl_web_url", "https://dl.example/app")
        }
        store.home.popAd = gson.toJsonTree(mapOf("image_url" to "", "jump_type" to "1", "jump_url" to "https://ad.example/cup")) as JsonObject
        val main = start()
        // The update dialog comes first. Its button opens the download page, and only then does
        // the home ad dialog show.
        waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_update).performClick()
        assertEquals("https://dl.example/app", main.started()!!.dataString)

        waitUntil { ShadowDialog.getLatestDialog() is HomeDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_ad).performClick()
        val page = main.started()!!
        // A home ad of jump type "1" opens `WebActivity` with the ad's URL as `jump_url`.
        assertEquals(WebActivity::class.java.name to "https://ad.example/cup", page.component!!.className to page.getStringExtra("jump_url"))
    }

    /** The splash with a launch ad of [jumpType] to [url], once the ad takes taps. */
    private fun splashWithAd(jumpType: Int, url: String): WelcomeActivity {
        // Changes the launch ad in the config, giving it an image served by the test backend.
        store.config.getAsJsonObject("launch_ad").apply {
            addProperty("image_url", "${TestBackend.server.url}/cos/live-uploads/launch.png")
            addProperty("jump_type", jumpType)
            addProperty("jump_url", url)
        }
        return Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            .also { splash -> waitUntil { splash.findViewById<View>(R.id.iv_ad).hasOnClickListeners() } }
    }

    @Test
    fun launchAdOpensItsPageThenTheSplashGoesOn() {
        val splash = splashWithAd(1, "https://ad.example/launch")
        splash.findViewById<View>(R.id.iv_ad).performClick()
        // A jump type 1 ad opens its page with the URL in `jump_url`. The splash still finishes
        // and goes on to the main screen.
        assertEquals("https://ad.example/launch", splash.started()!!.getStringExtra("jump_url"))
        waitUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, splash.started()!!.component!!.className)
    }

    @Test
    fun launchAdLinkThatNoAppOpensIsReported() {
        // Makes `startActivity` fail when no activity resolves the intent, so an empty link of
        // jump type 2 cannot open.
        shadowOf(app).checkActivities(true)
        val splash = splashWithAd(2, "")
        splash.findViewById<View>(R.id.iv_ad).performClick()
        assertEquals("链接无法打开", latestToast())
        // After the failed link the splash still finishes.
        waitUntil { splash.isFinishing }
    }
}
