/*
 * Exercises the rights-protection (维权) feature against the fake backend: exposure posts with
 * paging and detail, comment paging and ordering, success cases with their timeline and ads, the
 * user's own cases, and the multi-step application form with its saved draft. Each test seeds
 * `store.rp` or the users before opening screens, then waits with `waitUntil` until the UI or the
 * store shows the expected result. Paging is checked by counts: a first page of 20 rows, then 22
 * after `pullUp` loads the two seeded extras. Here `open` returns the activity itself and
 * registers nothing for teardown.
 */
package com.zendeno.live.rp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.RpCaseRecord
import backend.RpComment
import backend.RpPost
import backend.rp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.google.android.material.textfield.TextInputLayout
import com.luck.picture.lib.entity.LocalMedia
import com.talvolix.app.appViewModel
import com.talvolix.ui.activity.MainActivity
import com.zendeno.live.R
import com.zendeno.live.ui.act.ApplyRpActivity
import com.zendeno.live.ui.act.MyRpActivity
import com.zendeno.live.ui.act.PostDetailActivity
import com.zendeno.live.widget.add_view.AddImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import testsupport.all
import testsupport.latestToast
import testsupport.next
import testsupport.row
import testsupport.text
import testsupport.texts
import testsupport.visibleTexts
import java.io.File

class RpTest : AppTest() {

    /**
     * No controller is kept, so these screens are never paused or destroyed by the test.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    /** The logged-in user's main screen on its 维权 tab (曝光台 first). */
    private fun rights(): MainActivity {
        // Logging in first lets the 维权 tab show the tabs and lists that need a user.
        login()
        val main = open(MainActivity::class.java)
        waitUntil { "维权" in main.texts() }
        main.text("维权").performClick()
        waitUntil { "提现不到账" in main.texts() }
        return main
    }

    // 12:00 UTC: the same date in every time zone the tests run in
    private val nov15 = 1700049600L

    /**
     * Each generated post belongs to user 10002 and gets its id in the site name, URL and content.
     */
    private fun post(id: Long, reason: String, time: Long) =
        RpPost(id = id, user_id = 10002, website = "站点$id", website_url = "s$id.example", reason = reason, content = "内容$id", create_time = time)

    @Test
    fun rightsTabIsAddedOnceAndMyCasesNeedALogin() {
        login()
        // the user info refreshed after start emits the user a second time, before the tab is first shown
        store.user("10001")!!.nick_name = "维权用户"
        val main = open(MainActivity::class.java)
        waitUntil { appViewModel.mUserInfo.value?.nick_name == "维权用户" }
        // Even though the user is emitted twice, the tab is added only once.
        assertEquals(1, main.texts().count { it == "维权" })
        main.text("维权").performClick()
        waitUntil { main.texts().containsAll(listOf("曝光台", "成功案例", "我的维权")) }

        main.text("我的维权").performClick()
        waitUntil { "维权网站：金球娱乐" in main.texts() }
        // the server stops taking the app's token: the next load logs the app out and the tab returns to 成功案例
        store.issueToken(store.user("10001")!!)
        (main.row("维权网站：金球娱乐").parent.parent as SmartRefreshLayout).autoRefresh()
        // The selected tab is drawn at 1.2 times its size, so this scale shows which tab is
        // active.
        waitUntil { main.text("成功案例").scaleX == 1.2f }
        assertEquals("请先登录", latestToast())

        // logged out, 我的维权 opens the login and snaps back
        main.text("我的维权").performClick()
        // A logged-out tap starts the login screen, and the selection returns to 成功案例.
        assertTrue(main.next()!!.component!!.className.endsWith("LoginActivity"))
        waitUntil { main.text("我的维权").scaleX == 1f && main.text("成功案例").scaleX == 1.2f }

        main.findViewById<View>(R.id.ivCreate).performClick()
        // The create button starts the application form.
        assertEquals(ApplyRpActivity::class.java.name, main.next()!!.component!!.className)
    }

    @Test
    fun exposurePostsPageNewestFirstAndATapOpensTheDetail() {
        // Moving post 1 later than all the generated posts, whose times start at 1690000000, makes
        // it the newest, so it heads the list.
        store.rp.posts.first { it.id == 1L }.create_time = nov15
        (0 until 20).forEach { store.rp.posts += post(100L + it, "理由$it", 1690000000L + it) }
        val main = rights()
        val list = main.row("提现不到账").parent as RecyclerView
        // With two seeded posts and 20 generated ones, the first page holds 20 and the second page
        // holds the last 2.
        assertEquals(20, list.adapter!!.itemCount)
        pullUp(list)
        waitUntil { list.adapter!!.itemCount == 22 }
        list.scrollToPosition(21)
        // The oldest generated post, 理由0, lands at the final position, index 21.
        waitUntil { "理由0" in main.texts() }

        list.scrollToPosition(0)
        waitUntil { "提现不到账" in main.texts() }
        main.row("提现不到账").performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val detail = open(PostDetailActivity::class.java, main.next())
        assertTrue(
            detail.texts().containsAll(
                listOf("提现不到账", "速赢体育(suying.example)", "解说阿强", "2023年11月15日", "阅读 13", "申请提现 2000 元，三天未到账，客服不回复。")
            )
        )
        // The stored visit count matches the 阅读 13 that the detail screen showed.
        assertEquals(13, store.rp.posts.first { it.id == 1L }.visits_count)
    }

    @Test
    fun postCommentsPageAndTheirOrderChangesThroughTheFilter() {
        (0 until 20).forEach { store.rp.comments += RpComment(id = 100 + it, safe_id = 1, user_id = 10001, content = "评论$it", create_time = 1710000000L + it) }
        val main = rights()
        main.row("提现不到账").performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val detail = open(PostDetailActivity::class.java, main.next())
        val list = detail.findViewById<RecyclerView>(R.id.rvList)
        waitUntil { list.adapter!!.itemCount == 20 && list.childCount > 0 }
        assertEquals("最新", detail.findViewById<TextView>(R.id.tvReplyFilter).text)
        assertTrue(list.getChildAt(0).visibleTexts().containsAll(listOf("球迷小王", "评论19", "点赞(0)", "评论(0)")))
        pullUp(list)
        waitUntil { list.adapter!!.itemCount == 22 }

        detail.findViewById<View>(R.id.tvReplyFilter).performClick()
        val popup = ShadowDialog.getLatestDialog()
        // Choosing 最热 in the filter popup reloads the list from its first page.
        popup.window!!.decorView.all().filterIsInstance<TextView>().first { it.text == "最热" }.performClick()
        waitUntil { list.adapter!!.itemCount == 20 }
        list.scrollToPosition(0)
        // Under 最热, the comment with 8 likes heads the list.
        waitUntil { "已经联系平台处理" in list.getChildAt(0).visibleTexts() }
        assertTrue("点赞(8)" in list.getChildAt(0).visibleTexts())
        assertEquals("最热", detail.findViewById<TextView>(R.id.tvReplyFilter).text)
    }

    @Test
    fun successCasesShowTheirTimelineAndAdsOpenTheirPage() {
        // Case 3 has status 3, and its accept, process and success times fall one, two and three
        // days after creation.
        store.rp.cases += RpCaseRecord(
            id = 3, user_id = 10001, website = "红星彩票", reason = "拒绝兑奖", submit_num = 300f, succ_num = 250f, status = 3,
            accept_person = "赵专员", create_time = nov15, accept_time = nov15 + 86400, process_time = nov15 + 2 * 86400, succ_time = nov15 + 3 * 86400,
        )
        store.rp.cases += RpCaseRecord(id = 4, user_id = 10001, website = "未结平台", status = 1, create_time = nov15)
        val main = rights()
        main.text("成功案例").performClick()
        // the cases and the ads come in two replies
        waitUntil { "维权网站：红星彩票" in main.texts() && main.findViewById<RecyclerView>(R.id.rvAdv).childCount > 0 }
        // Case 4, with status 1, is left out of the success list.
        assertFalse("维权网站：未结平台" in main.texts())
        val row = main.row("维权网站：红星彩票").visibleTexts()
        assertEquals(
            listOf(
                "维权网站：红星彩票", "成功出款", "维权专员：赵专员", "维权原因：拒绝兑奖", "¥250", "维权来自：球迷小王",
                "发布维权\n2023-11-15", "维权受理\n2023-11-16", "维权处理中\n2023-11-17", "出款成功\n2023-11-18",
            ),
            row
        )
        // The ads list shows each ad's one-character badge next to its title.
        assertTrue(main.texts().containsAll(listOf("信", "诚信平台", "认", "认证商家")))
        main.row("认证商家").performClick()
        val web = main.next()!!
        assertTrue(web.component!!.className.endsWith("WebActivity"))
        // Tapping an ad opens the web screen with that ad's URL in `jump_url`.
        assertEquals("https://ads.example/2", web.getStringExtra("jump_url"))
    }

    @Test
    fun myCasesFromMineListOnlyTheUsersCases() {
        store.rp.cases += RpCaseRecord(id = 3, user_id = 10001, website = "红星彩票", reason = "拒绝兑奖", submit_num = 300f, status = 0, create_time = nov15)
        login()
        val main = open(MainActivity::class.java)
        waitUntil { "我的" in main.texts() }
        main.text("我的").performClick()
        waitUntil { main.findViewById<View>(R.id.tvRightsProtection)?.isShown == true }
        main.findViewById<View>(R.id.tvRightsProtection).performClick()
        val mine = open(MyRpActivity::class.java, main.next())
        waitUntil { "维权网站：红星彩票" in mine.texts() }
        // The list mixes the seeded case 金球娱乐 with the new case 3, whose status is 0.
        assertTrue(mine.texts().containsAll(listOf("我的维权", "维权网站：金球娱乐", "维权原因：拒绝兑奖", "2023-11-15", "维权金额", "¥300")))
        assertFalse("维权网站：速赢体育" in mine.texts())
    }

    /**
     * The form's fields are `TextInputLayout`s, and `editText!!` returns the input inside one.
     */
    private fun Activity.field(id: Int): EditText = findViewById<TextInputLayout>(id).editText!!

    private fun Activity.nextStep() = findViewById<View>(R.id.btnNext).performClick()

    /** Runs [action] and returns the toast it brings up. */
    private fun toastOf(action: () -> Unit): String? {
        // Waiting for the toast count to grow, instead of for a given text, also catches a repeat
        // of the same message.
        val shown = ShadowToast.shownToastCount()
        action()
        waitUntil { ShadowToast.shownToastCount() > shown }
        return latestToast()
    }

    @Test
    fun stepOneRefusesMissingFieldsAndZeroAmountAndTheDraftSurvivesLeaving() {
        val apply = Robolectric.buildActivity(ApplyRpActivity::class.java).setup()
        val screen = apply.get()
        waitUntil { screen.findViewById<View>(R.id.tilWebName) != null }
        screen.field(R.id.tilWebName).setText("红星彩票")
        screen.field(R.id.tilWebAddress).setText("hongxing.example")
        screen.field(R.id.tilAmount).setText("300")
        // With the reason missing, step one refuses to continue.
        assertEquals("您还没有填写完整哦！", toastOf { screen.nextStep() })
        screen.field(R.id.tilReason).setText("拒绝兑奖")
        screen.field(R.id.tilAmount).setText("0")
        // An amount of 0 is refused just like a missing field, and the form stays on step one.
        assertEquals("您还没有填写完整哦！", toastOf { screen.nextStep() })
        assertFalse(screen.findViewById<View>(R.id.edtDesc)?.isShown == true)
        screen.field(R.id.tilAmount).setText("300")
        // Destroying the screen keeps the draft, including the last amount typed.
        apply.pause().stop().destroy()

        val again = open(ApplyRpActivity::class.java)
        waitUntil { again.findViewById<View>(R.id.tilWebName) != null }
        // The amount comes back as `300.0`, so the draft stores it as a float.
        assertEquals(listOf("红星彩票", "hongxing.example", "拒绝兑奖", "300.0"),
            listOf(R.id.tilWebName, R.id.tilWebAddress, R.id.tilReason, R.id.tilAmount).map { again.field(it).text.toString() })
        again.nextStep()
        waitUntil { again.findViewById<View>(R.id.edtDesc)?.isShown == true }
        // Step two refuses to continue without a detailed reason.
        assertEquals("您还没有填写详细原因哦！", toastOf { again.nextStep() })
    }

    @Test
    fun filedCaseUploadsItsImagesShowsInMyCasesAndResetsTheDraft() {
        login()
        // The common config is loaded before the form opens, as `MomentsTest.started` does.
        appViewModel.getCommonConfig()
        waitUntil { appViewModel.systemConfig.value != null }
        val screen = open(ApplyRpActivity::class.java)
        waitUntil { screen.findViewById<View>(R.id.tilWebName) != null }
        screen.field(R.id.tilWebName).setText("红星彩票")
        screen.field(R.id.tilWebAddress).setText("hongxing.example")
        screen.field(R.id.tilReason).setText("拒绝兑奖")
        screen.field(R.id.tilAmount).setText("300")
        screen.nextStep()
        waitUntil { screen.findViewById<View>(R.id.edtDesc)?.isShown == true }
        screen.findViewById<EditText>(R.id.edtDesc).setText("中奖后拒绝兑奖")
        screen.nextStep()
        waitUntil { screen.findViewById<View>(R.id.aivCertPics)?.isShown == true }
        assertEquals("提交", screen.findViewById<TextView>(R.id.btnNext).text)
        assertEquals("您没有选中图片哦！", toastOf { screen.nextStep() })

        val pics = screen.findViewById<AddImageView>(R.id.aivCertPics)
        (1..2).forEach { i ->
            val file = File.createTempFile("cert$i", ".png").apply { writeBytes(byteArrayOf(i.toByte(), 2, 3)) }
            // The pictures are added straight to the view's items, skipping the picker; each file
            // gets different bytes.
            pics.items += LocalMedia().apply { realPath = file.path; path = file.path }
        }
        screen.nextStep()
        waitUntil { screen.isFinishing }
        assertEquals("提交完成！", latestToast())
        val case = store.rp.cases.last()
        assertEquals(listOf("10001", "红星彩票", "hongxing.example", "拒绝兑奖", "中奖后拒绝兑奖"),
            listOf(case.user_id.toString(), case.website, case.website_url, case.reason, case.description))
        assertEquals(300f, case.submit_num)
        assertEquals(2, case.safe_img.size)
        // Each of the two pictures is uploaded once, and the case stores both picture references.
        assertEquals(2, store.uploads.size)

        val mine = open(MyRpActivity::class.java)
        waitUntil { "维权网站：红星彩票" in mine.texts() }

        // the reset draft starts the next application empty and is refused as such
        val next = open(ApplyRpActivity::class.java)
        waitUntil { next.findViewById<View>(R.id.tilWebName) != null }
        // After a successful filing, the draft is cleared, so the site name starts empty.
        assertEquals("", next.field(R.id.tilWebName).text.toString())
        assertEquals("您还没有填写完整哦！", toastOf { next.nextStep() })
    }
}
