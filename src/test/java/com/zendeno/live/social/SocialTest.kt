package com.zendeno.live.social

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Ban
import backend.Friend
import backend.LiveLog
import backend.RoomMgr
import backend.SystemNotice
import backend.User
import backend.now
import backend.social
import com.luck.picture.lib.config.SelectorProviders
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.luck.picture.lib.entity.LocalMedia
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.eventViewModel
import com.talvolix.app.util.CacheUtil
import com.talvolix.ui.activity.MainActivity
import com.talvolix.ui.receiver.PushReceiver
import com.talvolix.ui.service.PushService
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.zendeno.live.R
import com.zendeno.live.model.entity.AnchorApplyInfo
import com.zendeno.live.ui.act.AllMessageActivity
import com.zendeno.live.ui.act.ApplyAnchorActivity
import com.zendeno.live.ui.act.ChatMsgActivity
import com.zendeno.live.ui.act.FollowActivity
import com.zendeno.live.ui.act.LiveManageActivity
import com.zendeno.live.ui.act.RoomManagerActivity
import com.zendeno.live.ui.act.SearchActivity
import com.zendeno.live.ui.act.SystemMessageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import testsupport.all
import testsupport.app
import testsupport.click
import testsupport.latestToast
import testsupport.text
import testsupport.textOf
import testsupport.texts
import testsupport.visibleTexts
import java.io.File
import java.time.Duration

class SocialTest : AppTest() {


    /**
     * setup() takes the activity through create, start and resume before returning it; the default
     * intent targets the class with no extras.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Resolves the class from the intent's component so that an intent the app started can be
     * opened as the system would; the component must be set, and asSubclass throws if the class is
     * not an Activity.
     */
    private fun open(intent: Intent): Activity = open(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)

    /** The list shown in the activity's current page (ViewPager2 keeps its pages in its own RecyclerView). */
    private fun Activity.shownList(id: Int = R.id.rvList): RecyclerView =
        window.decorView.all().filterIsInstance<RecyclerView>().first { it.id == id && it.isShown && it.getGlobalVisibleRect(Rect()) }

    /**
     * Only attached children count, so rows scrolled off screen are absent and childCount is the
     * number on screen, not the adapter's item count.
     */
    private fun RecyclerView.rows(): List<List<String>> = (0 until childCount).map { getChildAt(it).visibleTexts() }

    /** An account as the server registers one (with its registration time, which the 我的 page shows). */
    private fun user(id: String, name: String, phone: String? = null) =
        User(id = id, nick_name = name, phone = phone, password = "123456", account = phone, regist_time = now()).also { store.users += it }

    /** Plays another IM user: logs in as it, does [block], and logs out again. */
    private fun asImUser(id: String, nickName: String, block: (V2TIMManager) -> Unit = {}) {
        val im = V2TIMManager.getInstance()
        // The login runs while the test's own account may also be logged in, so the second account
        // exists in the IM before the app looks it up.
        im.login(id, "", null)
        im.setSelfInfo(V2TIMUserFullInfo().apply { setNickName(nickName) }, null)
        // block runs while logged in as this user, so anything it sends comes from this id.
        block(im)
        im.logout(null)
        // Idling the main looper runs the callbacks the logout posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Ends any IM session the test left open, so the next test's IM login starts from a logged-out
     * state.
     */
    @After
    fun logOutOfIm() {
        Global.timLogout()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anchorApplicationRefusesMissingFieldsStepsBackAndSubmitsProfileAndIdPhotos() {
        login()
        // The test waits for the common config before opening the form, so the form opens with it
        // already loaded.
        appViewModel.getCommonConfig()
        waitUntil { appViewModel.systemConfig.value != null }
        // a draft kept from an earlier visit, with the constellation still missing
        eventViewModel.postAnchorApplyEvent(AnchorApplyInfo().apply {
            age = "26"; height = "178"; weight = "70"; career = "教练"; city = "广州"; signature = "热爱足球"
        })
        val apply = open(ApplyAnchorActivity::class.java, Intent(app, ApplyAnchorActivity::class.java).putExtra("TYPE", 1))
        val pager = apply.findViewById<ViewPager2>(R.id.vp_apply_anchor)
        waitUntil { apply.findViewById<View>(R.id.etApplyAge)?.isShown == true }
        assertEquals("申请成为主播" to "26", apply.textOf(R.id.tv_title) to apply.textOf(R.id.etApplyAge))

        apply.click(R.id.btnApplyNext)
        // A failed check toasts and leaves the pager on page 0, the profile page.
        assertEquals("请选择星座" to 0, latestToast() to pager.currentItem)
        apply.click(R.id.tvApplyConstellation)
        // Position 4 of the dialog's list is the sign that the store later records as 狮子座.
        ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<ListView>().first().performItemClick(null, 4, 4)
        apply.click(R.id.btnApplyNext)
        waitUntil { apply.findViewById<View>(R.id.etApplyRealName)?.isShown == true }

        // system back and a tap on an earlier step both go back
        apply.onBackPressed()
        // System back from page 1 returns to page 0 instead of closing the activity.
        waitUntil { apply.findViewById<View>(R.id.btnApplyNext)?.isShown == true }
        assertEquals(0, pager.currentItem)
        apply.click(R.id.btnApplyNext)
        waitUntil { pager.currentItem == 1 }
        // Tapping the first step's title is the second way back to page 0.
        apply.click(R.id.tvApplyStep1Title)
        waitUntil { apply.findViewById<View>(R.id.btnApplyNext)?.isShown == true }
        assertEquals(0, pager.currentItem)
        apply.click(R.id.btnApplyNext)
        waitUntil { apply.findViewById<View>(R.id.etApplyRealName)?.isShown == true }

        // With the name empty, the first check to fail is the real name; after both fields are
        // filled, it is the front ID photo.
        apply.click(R.id.btnApplySubmit)
        assertEquals("请输入真实姓名", latestToast())
        apply.findViewById<EditText>(R.id.etApplyRealName).setText("王小明")
        apply.findViewById<EditText>(R.id.etApplyIdNum).setText("440101199001011234")
        apply.click(R.id.btnApplySubmit)
        assertEquals("请上传身份证正面照", latestToast())
        // The three image views are tapped in order front, back, hand; each file holds 32 bytes
        // offset by its index (index 2 starts at 2, 3, 4…), so the three differ in content as well
        // as name.
        listOf(R.id.ivApplyIdFront, R.id.ivApplyIdBack, R.id.ivApplyIdHand).forEachIndexed { i, id ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores fast repeated taps
            apply.click(id)
            val photo = File(app.cacheDir, "id$i.png").apply { writeBytes(ByteArray(32) { (it + i).toByte() }) }
            // Answers the tap as the picker would, by calling the result listener it registered on
            // its shared config with one file.
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        }
        apply.click(R.id.btnApplySubmit)
        // The longer timeout covers three uploads and the submit; page 2 shows the result text.
        waitUntil(10000) { pager.currentItem == 2 && apply.findViewById<View>(R.id.tvApplyResult)?.isShown == true }
        assertEquals("主播申请已提交，请等待审核", apply.textOf(R.id.tvApplyResult))

        val auth = store.social.identity_auths.single()
        assertEquals(listOf("10001", "王小明", "440101199001011234"), listOf(auth.uid, auth.real_name, auth.id_num))
        // Each stored URL ends, after /cos/, in the key of the matching upload, in the same order.
        assertEquals(store.uploads.keys.toList(), auth.id_card_url.split(",").map { it.substringAfter("/cos/") })
        assertEquals(3, store.uploads.size)
        assertEquals("狮子座" to "教练", store.user("10001")!!.profile!!.constellation to store.user("10001")!!.profile!!.career)
        // After the submit, the cached draft is cleared to an empty real name.
        waitUntil { CacheUtil.getAnchorApplyInfo()?.real_name == "" }
        apply.click(R.id.btnApplyDone)
        assertTrue(apply.isFinishing)
    }

    @Test
    fun liveManagementShowsRecordsAndLiftsManagersAndMutes() {
        user("31101", "捣乱的人")
        store.social.live_logs += LiveLog("2", "10002", "502", "西甲国家德比", "2023-03-01 20:00:00", "2023-03-01 22:30:00")
        store.social.bans += Ban("10002", "31101")
        login("13800000001")
        val manage = open(LiveManageActivity::class.java)
        waitUntil { manage.shownList().childCount == 2 }
        assertEquals(listOf("西甲国家德比", "英超焦点战解说"), manage.shownList().rows().map { it.first() })

        // Switching tabs changes the pager's page; shownList then picks the list of the page on
        // screen.
        manage.text("房管").performClick()
        waitUntil { manage.shownList().rows() == listOf(listOf("球迷小王")) }
        // The cancel icon on the row lifts the manager on the backend as well as removing the row.
        manage.shownList().getChildAt(0).findViewById<View>(R.id.iv_cancel).performClick()
        waitUntil { manage.shownList().childCount == 0 }
        assertTrue(store.social.room_mgrs.none { it.anchorid == "10002" })

        manage.text("禁言").performClick()
        waitUntil { manage.shownList().rows() == listOf(listOf("捣乱的人")) }
        manage.shownList().getChildAt(0).findViewById<View>(R.id.iv_cancel).performClick()
        waitUntil { manage.shownList().childCount == 0 }
        assertTrue(store.social.bans.isEmpty())
    }

    @Test
    fun roomsIManageArePagedWithoutRepeats() {
        (1..25).forEach {
            // Ids run 31201 to 31225; the RoomMgr ids run 2 to 26.
            user("312%02d".format(it), "主播$it")
            store.social.room_mgrs += RoomMgr("${it + 1}", "312%02d".format(it), "10001")
        }
        login()
        val rooms = open(RoomManagerActivity::class.java)
        val list = rooms.findViewById<RecyclerView>(R.id.rvList)
        waitUntil { list.adapter!!.itemCount == 20 }
        pullUp(list)
        waitUntil { list.adapter!!.itemCount == 26 }
        list.scrollToPosition(0)
        waitUntil { list.getChildAt(0)?.visibleTexts()?.firstOrNull() == "解说阿强" }
        assertEquals("房间管理", rooms.textOf(R.id.title_tv))
    }

    @Test
    fun followsFansAndUserSearchListUsersAndOpenTheirPage() {
        user("31301", "铁杆球迷甲")
        user("31302", "铁杆球迷乙")
        store.social.follows += listOf(backend.Follow("31301", "10001"), backend.Follow("31302", "10001"))
        login()
        // Index 1 opens the fans tab, which lists the two added followers of 10001.
        val follow = open(FollowActivity::class.java, Intent(app, FollowActivity::class.java).putExtra("index", 1))
        waitUntil { follow.shownList().childCount == 2 }
        assertEquals(listOf("铁杆球迷甲", "铁杆球迷乙"), follow.shownList().rows().map { it.first() })

        follow.text("关注").performClick()
        waitUntil { follow.shownList().rows().map { it.first() } == listOf("解说阿强") }
        follow.shownList().getChildAt(0).performClick()
        val anchor = shadowOf(follow).nextStartedActivity
        // Tapping a row opens AnchorCenterActivity with the user's id in the "data" extra.
        assertEquals("AnchorCenterActivity" to "10002", anchor.component!!.shortClassName.substringAfterLast('.') to anchor.getStringExtra("data"))

        val search = open(SearchActivity::class.java)
        // Search runs on the keyboard's search action, not on text change.
        search.findViewById<EditText>(R.id.et_search).apply { setText("铁杆") }.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        search.text("用户").performClick()
        waitUntil { search.shownList().childCount == 2 }
        // The last text of each user row is its ID line.
        assertEquals(listOf("ID：31301", "ID：31302"), search.shownList().rows().map { it.last() })
    }

    @Test
    fun friendsTabListsTheServersFriendsRefreshesAndOpensTheirChat() {
        user("31401", "阿杰", "13900000401")
        user("31402", "老周")
        user("31403", "小林")
        store.social.friends += Friend("31401", "31402")
        login("13900000401")
        // The friends tab needs the IM login of this user, so the test waits for it before
        // building MainActivity.
        waitUntil { Global.imLogin.value == "31401" }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { "好友" in main.texts() }
        main.text("好友").performClick()
        waitUntil { main.shownList().childCount == 1 }
        store.social.friends += Friend("31401", "31403")
        (main.shownList().parent as SmartRefreshLayout).autoRefresh()
        waitUntil { main.shownList().childCount == 2 }
        // Each row shows the friend's nick name and id.
        assertEquals(listOf(listOf("老周", "31402"), listOf("小林", "31403")), main.shownList().rows())

        // Clearing first makes the next started activity the chat the tap opens.
        shadowOf(app).clearNextStartedActivities()
        main.shownList().getChildAt(1).performClick()
        val chat = open(shadowOf(app).nextStartedActivity) as ChatMsgActivity
        assertTrue("小林" in chat.texts())
    }

    @Test
    fun messageCentreOpensSystemNoticesPagedByLastIdAndChats() {
        user("31501", "阿明", "13900000501")
        (3..27).forEach { store.social.notices += SystemNotice(it, "31501", "通知$it", "内容$it", "2023-03-01 10:00:00") }
        asImUser("31502", "老陈") { it.sendC2CTextMessage("今晚看球吗", "31501", null) }
        login("13900000501")
        waitUntil { Global.imLogin.value == "31501" }
        val messages = open(AllMessageActivity::class.java)
        waitUntil { messages.texts().containsAll(listOf("系统消息", "老陈", "今晚看球吗")) }

        (messages.text("系统消息").parent as View).performClick()
        // The system-notice entry starts SystemMessageActivity from the message activity.
        val notices = open(shadowOf(messages).nextStartedActivity) as SystemMessageActivity
        val list = notices.findViewById<RecyclerView>(R.id.cv_system_message)
        // The first page holds 20 notices, newest id first, so the top row is 通知27.
        waitUntil { list.adapter!!.itemCount == 20 && list.childCount > 0 }
        assertEquals(listOf("通知27", "内容27", "2023-03-01 10:00:00"), list.getChildAt(0).visibleTexts())
        // The next page is asked for after the last id shown, so no notice comes twice.
        pullUp(list)
        // 26 notices: 25 of this user's and the welcome sent to everyone
        waitUntil { list.adapter!!.itemCount == 26 }

        (messages.text("老陈").parent as View).performClick()
        // The conversation row starts ChatMsgActivity, read here from the application's started
        // activities.
        val chat = open(shadowOf(app).nextStartedActivity) as ChatMsgActivity
        waitUntil { "今晚看球吗" in chat.texts() }
    }

    @Test
    fun privateChatLooksUpThePeerSendsAndShowsMessages() {
        user("31601", "阿华", "13900000601")
        // Logging 31602 in once sets its nick name in the IM, which the chat page then shows;
        // 31699 was never logged in, so its lookup fails with a toast.
        asImUser("31602", "老郑")
        login("13900000601")
        waitUntil { Global.imLogin.value == "31601" }

        ChatMsgActivity.nav(app, "31699")
        waitUntil { latestToast() == "查找用户信息失败" }

        ChatMsgActivity.nav(app, "31602")
        // The chat activity starts only after the peer lookup succeeds, so the test waits for it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val chat = open(shadowOf(app).nextStartedActivity) as ChatMsgActivity
        assertTrue("老郑" in chat.texts())
        chat.window.decorView.all().filterIsInstance<EditText>().first().setText("一起看欧冠")
        chat.window.decorView.all().filterIsInstance<Button>().first { it.text == "发送" }.performClick()
        waitUntil { "一起看欧冠" in chat.texts() }

        var received: List<String>? = null
        // Reads, as the peer, up to 10 C2C messages with 31601 to prove the message reached the IM
        // and not only the screen.
        asImUser("31602", "老郑") {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList("31601", 10, null, object : com.tencent.imsdk.v2.V2TIMValueCallback<List<com.tencent.imsdk.v2.V2TIMMessage>> {
                override fun onSuccess(list: List<com.tencent.imsdk.v2.V2TIMMessage>) { received = list.map { it.textElem.text } }
                override fun onError(code: Int, desc: String?) {}
            })
            // Idling runs the history callback before asImUser logs out.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("一起看欧冠"), received)
    }

    @Test
    fun pushReceiverAndServiceAreRegisteredAndLoad() {
        // The manifest must register PushReceiver as the only receiver in this package for the
        // cn.jpush message action, and declare PushService.
        val receivers = app.packageManager.queryBroadcastReceivers(Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.packageName), 0)
        assertEquals(listOf(PushReceiver::class.java.name), receivers.map { it.activityInfo.name })
        assertEquals(PushService::class.java.name, app.packageManager.getServiceInfo(android.content.ComponentName(app, PushService::class.java), PackageManager.GET_META_DATA).name)
        // Creating and destroying the service and handing the receiver a bare intent must not
        // throw.
        Robolectric.buildService(PushService::class.java).create().destroy()
        PushReceiver().onReceive(app, Intent("cn.jpush.android.intent.RECEIVE_MESSAGE"))
    }
}
