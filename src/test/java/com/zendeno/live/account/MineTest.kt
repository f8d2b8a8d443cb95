/*
 * Drives the account tab and the screens it opens end to end under Robolectric, against the
 * in-process test backend from `AppTest`. Each test seeds the backend `store` or the cached state,
 * logs in where needed, and opens a screen. It then works the screen through its views, dialogs
 * and the picture selector's result callback. Results are checked in toasts, view text, started
 * intents, the clipboard and the records the backend kept. `openMine` keeps the main screen's
 * controller in `main` so that `closeMain` can tear it down after every test, including tests that
 * fail.
 */
package com.zendeno.live.account

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.text.Spanned
import android.text.format.Formatter
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.GiftLog
import backend.account
import backend.live
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.util.CacheUtil
import com.talvolix.ui.activity.MainActivity
import com.zendeno.live.R
import com.zendeno.live.ui.act.AboutActivity
import com.zendeno.live.ui.act.LotteryShopActivity
import com.zendeno.live.ui.act.PersonalInformationActivity
import com.zendeno.live.ui.act.SettingActivity
import com.zendeno.live.ui.act.TaskCenterActivity
import com.zendeno.live.ui.act.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import testsupport.TestBackend
import testsupport.all
import testsupport.app
import testsupport.click
import testsupport.intent
import testsupport.latestToast
import testsupport.next
import testsupport.open
import testsupport.pickInWheel
import testsupport.screen
import testsupport.text
import testsupport.textOf
import testsupport.texts
import testsupport.type
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class MineTest : AppTest() {

    /**
     * Pairs each tab entry's view id with the simple class name of the screen it should start.
     * Both account tests walk this list: when logged out, only `SettingActivity` and
     * `LotteryShopActivity` open directly. When logged in, every entry opens its own screen.
     */
    private val entries = listOf(
        R.id.tvTaskCenter to "TaskCenterActivity", R.id.tvMsg to "AllMessageActivity", R.id.tvAttention to "FollowActivity",
        R.id.tvAuthAnchor to "ApplyAnchorActivity", R.id.tvRoomManage to "RoomManagerActivity", R.id.tvMyMoment to "MyMomentActivity",
        R.id.ivSettings to "SettingActivity", R.id.tvCollection to "CollectActivity", R.id.tvStore to "MallActivity",
        R.id.tvLotteryShop to "LotteryShopActivity", R.id.tvRightsProtection to "MyRpActivity",
    )

    /**
     * Stays null in tests that never call `openMine`, so the teardown chain below then does
     * nothing.
     */
    private var main: ActivityController<MainActivity>? = null

    // the main screen observes Global's LiveData, which outlive this test's App
    @After
    fun closeMain() {
        main?.pause()?.stop()?.destroy()
    }

    /**
     * Starts the main screen and waits for the tab label to appear before tapping it. It then
     * waits until `tvStore` is actually shown, because the tab's views are not there until the tab
     * has been selected and laid out.
     */
    private fun openMine(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent<MainActivity>()).setup().also { this.main = it }
        waitUntil { "我的" in main.get().texts() }
        main.get().text("我的").performClick()
        waitUntil { main.get().findViewById<View>(R.id.tvStore)?.isShown == true }
        return main
    }

    /**
     * Closes the reward dialog that the task center shows after each check-in or claim. The next
     * claim is tapped on the activity only after this.
     */
    private fun clickTaskDialogOk() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_task_ok).performClick()

    @Test
    fun loggedOutMineShowsTheLoginViewGatedByTheAgreementAndSendsGatedEntriesToLogin() {
        // With no `login()` call, the tab shows its logged-out form with the phone and email login
        // buttons.
        val main = openMine().get()
        waitUntil { main.findViewById<View>(R.id.ivPhone)?.isShown == true }
        main.click(R.id.ivPhone)
        assertEquals("请阅读《用户协议》、《隐私政策》并勾选确认!", latestToast())
        // Without the agreement box ticked, the phone login only toasts and starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)

        val agree = main.findViewById<CheckBox>(R.id.cbAgreePolicy)
        (agree.text as Spanned).getSpans(0, agree.text.length, ClickableSpan::class.java).first().onClick(agree)
        // Tapping the first clickable span in the checkbox text opens the privacy page in
        // `WebActivity`, with the URL passed as the `jump_url` extra.
        val web = main.next()
        assertEquals("WebActivity" to Global.privacyPage, web.screen() to web.getStringExtra("jump_url"))

        agree.isChecked = true
        main.click(R.id.ivPhone)
        assertEquals("LoginActivity", main.next().screen())
        main.click(R.id.ivEmail)
        assertEquals("EmailLoginActivity", main.next().screen())

        entries.forEach { (id, screen) ->
            main.click(id)
            // Only these two entries skip the login gate. Every other entry is sent to
            // `LoginActivity` instead of its own screen. The expected `screen` is passed as the
            // assertion message, so a failure names the entry.
            val open = if (screen == "SettingActivity" || screen == "LotteryShopActivity") screen else "LoginActivity"
            assertEquals(screen, open, main.next().screen())
        }
    }

    @Test
    fun loggedInMineShowsTheUserOpensEveryEntryAndRefreshesOnResume() {
        // Sets the registration time three days back in the backend's `yyyy-MM-dd HH:mm:ss` form.
        // The description line below must then end with a day count of 3.
        store.user("10001")!!.regist_time = LocalDateTime.now().minusDays(3).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        login()
        // the user as logged in, then the refreshes of the main screen and of the tab: all in before the gold changes below
        var users = 0
        // Counts every value posted to the user LiveData. The wait below requires at least three,
        // matching the login plus the two refreshes.
        appViewModel.mUserInfo.observeForever { users++ }
        // Changed after login, so the value of 5 can only reach the tab through a later refresh.
        store.user("10001")!!.fans_count = 5
        val controller = openMine()
        val main = controller.get()
        waitUntil { main.findViewById<TextView>(R.id.tvFansCount)?.text.toString() == "5 粉丝" && users >= 3 }
        assertEquals("球迷小王", main.textOf(R.id.tvUserName))
        assertEquals("球币：1000", main.textOf(R.id.tvUserCoins))
        assertEquals("3", main.textOf(R.id.tvUserLevel))
        assertTrue(main.textOf(R.id.tvUserDesc).endsWith("3天"))
        assertEquals("5 粉丝", main.textOf(R.id.tvFansCount))

        (entries + (R.id.ivMore to "PersonalInformationActivity")).forEach { (id, screen) ->
            main.click(id)
            assertEquals(screen, main.next().screen())
        }

        // Gold changes only on the backend. Pausing and resuming the activity must fetch the user
        // again for the tab to show 1234 instead of 1000.
        store.user("10001")!!.gold = 1234
        controller.pause().resume()
        waitUntil { main.textOf(R.id.tvUserCoins) == "球币：1234" }
    }

    @Test
    fun profileIsPrefilledEditedWithWheelsPhotoWallAndAvatarAndSaved() {
        // Grants storage permissions up front, so the picker steps below don't stop at a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Builds photo URLs served by the test backend under its upload path. Photo 1 and photo 2
        // start out on the user's wall as one comma-joined string.
        val photo = { n: Int -> "${TestBackend.server.url}/cos/live-uploads/image/$n.png" }
        store.user("10001")!!.profile!!.photos = photo(1) + "," + photo(2)
        login()
        // Loads the common config and waits until it is set, before the profile screen is opened.
        appViewModel.getCommonConfig()
        waitUntil { appViewModel.systemConfig.value != null }
        val info = open<PersonalInformationActivity>(intent<PersonalInformationActivity>())
        // The fields are prefilled from the logged-in user: nickname, signature, age, city, sex
        // and phone.
        assertEquals(listOf("球迷小王", "主队必胜", "26", "广州", "男", "13800000000"),
            listOf(R.id.tv_nickname, R.id.tv_qianming, R.id.tv_age, R.id.tv_city, R.id.tv_sex, R.id.tv_phone).map { info.textOf(it) })

        info.type(R.id.tv_nickname, "新昵称")
        info.click(R.id.tv_sex)
        // Picks the item at index 1 of the sex wheel and index 4 of the star-sign wheel. The
        // assertion then checks which labels those indices give.
        pickInWheel(1)
        info.click(R.id.tv_star)
        pickInWheel(4)
        assertEquals("女" to "狮子座", info.textOf(R.id.tv_sex) to info.textOf(R.id.tv_star))

        // the wall keeps photo 2 and gets a picked one
        val wall = { picked: File ->
            info.click(R.id.tv_photos)
            val wall = open<android.app.Activity>(info.next())
            val rv = wall.findViewById<RecyclerView>(R.id.rv_photos)
            waitUntil { rv.childCount == 2 }
            rv.getChildAt(0).findViewById<View>(R.id.tv_delete).performClick()
            resetGalleryClick()
            wall.click(R.id.tv_add_photo)
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = picked.path }))
            waitUntil { rv.adapter!!.itemCount == 2 }
            wall.click(R.id.tv_right)
        }
        // a picked photo that fails to upload stops the save
        wall(File(app.cacheDir, "gone.png"))
        // The wall's picked file was never written, so its upload fails. Saving stops with a
        // toast.
        info.click(R.id.tv_right)
        waitUntil { latestToast() == "图片墙上传失败" }
        // The failed upload left the nickname on the backend unchanged, although it was already
        // edited on screen.
        assertEquals("球迷小王", store.user("10001")!!.nick_name)
        // Repeats the wall edit with a file that exists (32 bytes), so this time its upload can
        // succeed.
        wall(File(app.cacheDir, "wall.png").apply { writeBytes(ByteArray(32) { it.toByte() }) })

        // Resets the picture selector's click guard first. Without this, the avatar tap could be
        // ignored as a repeat of the gallery tap made in the wall.
        resetGalleryClick()
        info.click(R.id.civ_avatar)
        val picked = File(app.cacheDir, "avatar.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Feeds the selector's result listener directly with the 64-byte file, as if the user had
        // picked it.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = picked.path }))
        info.click(R.id.tv_right)
        // Waits up to 10 seconds, because this save uploads the avatar and the wall photo before
        // it posts the profile.
        waitUntil(10000) { latestToast() == "保存成功" }

        val user = store.user("10001")!!
        // the avatar goes up first, then the wall's new photo, which joins photo 2 with a bare comma
        assertEquals(2, store.uploads.size)
        val wallPhoto = "${TestBackend.server.url}/cos/${store.uploads.keys.last()}"
        // The sex picked at index 1 is saved as gender "0". Photo 1, deleted in the wall, is gone.
        assertEquals(listOf("新昵称", "0", "狮子座", photo(2) + "," + wallPhoto), listOf(user.nick_name, user.gender, user.profile!!.constellation, user.profile!!.photos))
        assertTrue(user.avatar!!.endsWith(store.uploads.keys.first()))
        // After saving, the app's own user LiveData also carries the new nickname, not only the
        // backend.
        waitUntil { appViewModel.mUserInfo.value?.nick_name == "新昵称" }
    }

    @Test
    fun settingsClearTheCacheOpenTheirPagesAndLogOut() {
        login()
        // Puts 4096 bytes into the cache directory. The cache row must show exactly that size,
        // formatted the platform way, so the cache is otherwise empty here.
        File(app.cacheDir, "old.bin").writeBytes(ByteArray(4096))
        val settings = open<SettingActivity>(intent<SettingActivity>())
        assertEquals(Formatter.formatFileSize(app, 4096), settings.textOf(R.id.tv_cache))
        // Clearing happens only after the confirm dialog's positive button. The row then shows a
        // formatted zero.
        settings.click(R.id.tv_cache)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(Formatter.formatFileSize(app, 0), settings.textOf(R.id.tv_cache))

        listOf(R.id.rl_forus to "AboutActivity", R.id.rl_rules to "WebActivity", R.id.rl_change to "RegisterActivity").forEach { (id, screen) ->
            settings.click(id)
            // The account-change row opens `RegisterActivity` with a `TYPE` extra of 3. The
            // default of 0 in `getIntExtra` makes a missing extra fail the check.
            assertEquals(screen, settings.next().also { if (screen == "RegisterActivity") assertEquals(3, it.getIntExtra("TYPE", 0)) }.screen())
        }

        // Logging out also goes through a confirm dialog. Afterwards the token is gone, the button
        // offers to log in, and the account-change row is hidden.
        settings.click(R.id.tv_exit)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertFalse(Global.hasToken())
        assertEquals("立刻登录", settings.textOf(R.id.tv_exit))
        assertFalse(settings.findViewById<View>(R.id.rl_change).isShown)
    }

    @Test
    fun aboutShowsVersionAndContactsAndRefusesABlankComplaint() {
        // The contacts on the about page come from the common config, so the config is loaded
        // first.
        appViewModel.getCommonConfig()
        waitUntil { appViewModel.systemConfig.value != null }
        val about = open<AboutActivity>(intent<AboutActivity>())
        assertEquals("最新版本：1.0.0", about.textOf(R.id.tvVersion))
        // The contacts fill in asynchronously, so this waits for the QQ number before it reads the
        // phone and email.
        waitUntil { about.textOf(R.id.tvCsQQContent) == "800123456" }
        assertEquals("400-800-1234" to "service@example.com", about.textOf(R.id.tvCsPhoneContent) to about.textOf(R.id.tvCsEmailContent))

        // A complaint of spaces only counts as empty and is refused with a toast.
        about.type(R.id.edtComplaint, "   ")
        about.click(R.id.tvSubmit)
        assertEquals("请输入要提交的内容", latestToast())
        about.type(R.id.edtComplaint, "直播卡顿")
        // Runs the main looper forward two seconds, so main-thread work posted within that time
        // has run before the real submit.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        about.click(R.id.tvSubmit)
        // A successful submit toasts and clears the input field.
        assertEquals("提交完成" to "", latestToast() to about.textOf(R.id.edtComplaint))
    }

    @Test
    fun lotteryShopCopiesEitherContactOrSaysThereIsNone() {
        // With the backend down the shop has no contacts, so either button only toasts that there
        // are none.
        stopBackend()
        val none = open<LotteryShopActivity>(intent<LotteryShopActivity>())
        none.click(R.id.btn1)
        assertEquals("暂无联系方式", latestToast())
        startBackendAgain()

        val shop = open<LotteryShopActivity>(intent<LotteryShopActivity>())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The contacts load asynchronously. This keeps tapping `btn2` until the toast stops saying
        // there are none.
        waitUntil { shop.click(R.id.btn2); latestToast() != "暂无联系方式" }
        assertEquals("qq号'800123456'已复制到剪切板", latestToast())
        shop.click(R.id.btn1)
        assertEquals("微信号'live_service'已复制到剪切板", latestToast())
        // The clipboard holds the last copied value: the WeChat id from `btn1`.
        assertEquals("live_service", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun taskCenterChecksInAndClaimsEachTaskWithTheGoldShown() {
        val user = login()
        // Presets the cached task state before the task center reads it.
        CacheUtil.saveTaskBean(Global.getTaskBean().apply { watch_type = 95; talk_type = 1 })
        // Records one gift from the user on the backend, so the gift task can count 1/1.
        store.live.gift_logs += GiftLog(user.id, "10002", "501", "1", 1, 1, System.currentTimeMillis() / 1000)
        val tasks = open<TaskCenterActivity>(intent<TaskCenterActivity>())
        // the watch award shows as claimable once the task reply is in
        waitUntil { shadowOf(tasks.findViewById<ImageView>(R.id.iv_get_watch).drawable).createdFromResId == R.mipmap.btn_receive }
        // Before any claim: a check-in streak of 0 and every counted task at 0 of 1.
        assertEquals(listOf("0", "分享APP(0/1)", "赠送礼物(0/1)", "发送弹幕(0/1)"), listOf(R.id.tv_day, R.id.tv_share, R.id.tv_send, R.id.tv_talk).map { tasks.textOf(it) })

        tasks.click(R.id.iv_sign)
        waitUntil { tasks.textOf(R.id.tv_day) == "1" }
        assertEquals(R.mipmap.day_1, shadowOf(tasks.findViewById<ImageView>(R.id.iv_sign_day).drawable).createdFromResId)
        // The first two text views of the check-in dialog give the title and the reward of 10
        // gold.
        assertEquals(listOf("签到成功", "+10 球币"), ShadowDialog.getLatestDialog().window!!.decorView.all()
            .filterIsInstance<TextView>().map { it.text.toString() }.take(2).toList())
        clickTaskDialogOk()

        tasks.click(R.id.iv_get_watch)
        waitUntil { tasks.textOf(R.id.tv_watch_time) == "观看直播(3/10)" }
        clickTaskDialogOk()

        // The first share tap only opens the share dialog. Copying the link there counts as
        // sharing, and the second tap claims the reward.
        tasks.click(R.id.iv_get_share)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_copy_link).performClick()
        assertEquals("复制成功", latestToast())
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.contains("立即下载"))
        tasks.click(R.id.iv_get_share)
        waitUntil { tasks.textOf(R.id.tv_share) == "分享APP(1/1)" }
        clickTaskDialogOk()

        // Gift and chat can be claimed at once: the logged gift and the preset task state already
        // count them as done.
        tasks.click(R.id.iv_get_send)
        waitUntil { tasks.textOf(R.id.tv_send) == "赠送礼物(1/1)" }
        clickTaskDialogOk()
        tasks.click(R.id.iv_get_talk)
        waitUntil { tasks.textOf(R.id.tv_talk) == "发送弹幕(1/1)" }

        // 10 check-in + 3 watch stages × 10 + 20 share + 20 gift + 10 chat
        assertEquals(1090, store.user(user.id)!!.gold)
        // The app's cached user holds gold as a string and must match the backend after the last
        // claim.
        assertEquals("1090", Global.userInfo.gold)
    }

    @Test
    fun webPageShowsItsTitleAndLoadsItsAddress() {
        // The page is served by the test backend. Robolectric's WebView does not render it, but it
        // records the last loaded URL.
        val url = "${TestBackend.server.url}/rules.html"
        val web = open<WebActivity>(intent<WebActivity>("title" to "赛事规则", "jump_url" to url))
        // The title passed in the `title` extra appears on the screen.
        assertTrue("赛事规则" in web.texts())
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
