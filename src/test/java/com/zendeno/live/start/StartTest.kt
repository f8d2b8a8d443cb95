package com.zendeno.live.start

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.talvolix.app.Global
import com.talvolix.ui.activity.MainActivity
import com.talvolix.ui.activity.WelcomeActivity
import com.talvolix.ui.fragment.MainFragment
import com.zendeno.live.R
import com.zendeno.live.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import testsupport.all
import testsupport.frag
import testsupport.latestToast
import testsupport.text
import testsupport.texts
import testsupport.visibleTexts

class StartTest : AppTest() {

    /** The splash as the launcher starts it; returns the intent it hands on once it closes. */
    private fun splash(): Intent {
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil(15000) { splash.isFinishing }
        return shadowOf(splash).nextStartedActivity
    }

    private fun main(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun splashOpensTheMainTabs() {
        val next = splash()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = main(next)
        waitUntil { main.texts().containsAll(listOf("首页", "比赛", "我的")) }
        assertFalse("维权" in main.texts())
    }

    /** The bottom bar's highlighted title, and the title of the page the pager shows. */
    private fun MainActivity.tabs(): Pair<String, String> {
        val titles = findViewById<View>(R.id.bbl).all().filterIsInstance<TextView>().toList()
        return titles.single { it.isSelected }.text.toString() to titles[findViewById<ViewPager2>(R.id.mainViewpager).currentItem].text.toString()
    }

    @Test
    fun rightsTabShowsForUsersWithShowMore() {
        val main = main(splash())
        // the guest and the modules are in first, so that the login is the last user
        waitUntil { "我的" in main.texts() && Global.packageModule.value != null && Global.userId.isNotEmpty() }
        main.text("我的").performClick()
        // the main page's lazy load and the 我的 page come in before the login: a guest's user refresh is skipped, and none is under way at the logout
        waitUntil { main.frag<MainFragment>().mViewModel.popAd.value != null && main.supportFragmentManager.all().any { it is MineFragment && it.isResumed } }
        // 维权 and 好友 come in one update, both before the shown page
        login()
        waitUntil { main.texts().containsAll(listOf("维权", "好友")) }
        assertEquals("我的" to "我的", main.tabs())
        Global.clearUserInfo()
        waitUntil { "维权" !in main.texts() && "好友" !in main.texts() }
        assertEquals("我的" to "我的", main.tabs())
    }

    @Test
    fun unreachableBackendOffersRetryThatGoesOn() {
        stopBackend()
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue("网络连接错误" in dialog.window!!.decorView.visibleTexts())
        startBackendAgain()
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil(15000) { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun firstBackOnTheMainScreenAsksForASecond() {
        val main = main(Intent())
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals("再按一次退出程序", latestToast())
        assertFalse(main.isFinishing)
    }
}
