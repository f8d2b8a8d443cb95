package com.zendeno.live.start

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.talvolix.ui.activity.MainActivity
import com.talvolix.ui.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import testsupport.latestToast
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

    @Test
    fun rightsTabShowsForUsersWithShowMore() {
        login()
        val main = main(splash())
        waitUntil { "维权" in main.texts() }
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
