/*
 * Drives the live room (PlayerActivity) and the anchor page (AnchorCenterActivity) under
 * Robolectric, then checks both the screens and the `store` data behind them. Each test logs in
 * and opens a screen from an Intent carrying the extra the app itself passes, either "studio_info"
 * or "data". It then waits on polled conditions, because loading, IM delivery and dialogs arrive
 * after the click. Room data comes from `room()`, which edits the first home live in `store`, so
 * the stream URL, chat group and anchor profile match what the assertions expect. Another viewer
 * is played by logging the IM manager in as 10002 and then back in as 10001.
 */
package com.zendeno.live.live

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.home
import backend.live
import backend.social
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.talvolix.app.Global
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.liteav.demo.play.SuperPlayerView
import com.zendeno.live.R
import com.zendeno.live.model.entity.HotLive
import com.zendeno.live.ui.act.AnchorCenterActivity
import com.zendeno.live.ui.act.ChatMsgActivity
import com.zendeno.live.ui.act.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import testsupport.all
import testsupport.app
import testsupport.latestToast
import testsupport.texts
import testsupport.visibleTexts

class LiveTest : AppTest() {


    /**
     * Calls on a View receiver inside this class resolve to this member rather than the imported
     * `texts`, because a member extension wins over an imported one. Such calls therefore read
     * only the texts currently shown.
     */
    private fun View.texts() = visibleTexts()

    /** Taps the list row showing this text. */
    private fun View.tap(text: String) {
        // The first shown TextView whose whole text equals `text` is the start. The climb stops at
        // the view whose parent is a RecyclerView, so the click lands on the row's item view and
        // reaches its listener. It throws if no shown text matches, and a text outside any
        // RecyclerView ends in a failed cast once the climb leaves the view tree.
        var view: View = all().filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
    }

    /**
     * ViewPager2 holds its pages in an inner RecyclerView at child 0. This returns the page's item
     * view, or null until that position has a bound holder, so callers wait on it after setting
     * currentItem.
     */
    private fun ViewPager2.page(position: Int): View? = (getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView

    /**
     * The cast and the two `!!` throw while the fragment or its dialog is absent. Callers test
     * findFragmentByTag first, and `&&` keeps this call from running until that test passes.
     */
    private fun FragmentActivity.dialog(tag: String): View =
        (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView

    /**
     * Robolectric records the resource a drawable was built from. The tests compare it with mipmap
     * ids to tell the icon shown while following (btn_yiguanzhu) from the one shown after
     * unfollowing (btn_guanzhu).
     */
    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    /** Room 501 of the home lives, with its stream, chat group and anchor card. */
    private fun room(): HotLive {
        // Gson hands back the element held in `store.home.lives`, so the properties added here
        // change the stored live itself, not a copy. Later reads of that live see the same
        // pull_url and chatroomid as the HotLive built below.
        val live = store.home.lives[0].asJsonObject
        live.addProperty("pull_url", "rtmp://live.example/501")
        live.addProperty("chatroomid", "room501")
        // Profile uid 10002 ties the room to the anchor user whom the follow and anchor-card steps
        // check.
        live["anchor"].asJsonObject.add("profile", JsonParser.parseString("""{"uid":"10002","signature":"每晚八点解说"}"""))
        return Gson().fromJson(live, HotLive::class.java)
    }

    /** The room as HotLive.go2LiveRoom opens it. */
    private fun openRoom(live: HotLive) =
        Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java).putExtra("studio_info", live)).setup()

    /** The page as AnchorCenterActivity.nav opens it. */
    private fun openAnchor(id: String) = Robolectric.buildActivity(
        AnchorCenterActivity::class.java, Intent(app, AnchorCenterActivity::class.java).putExtra("data", id)
    ).setup().get()

    /**
     * Returns the trimmed texts of the chat list's shown TextViews. Lines are compared whole, such
     * as "球迷小王：你好", so a nick name and its message must sit in one TextView to match.
     */
    private fun chatRows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.chat_list).all().filterIsInstance<TextView>()
        .filter { it.isShown }.map { it.text.toString().trim() }.toList()

    @Test
    fun liveRoomPlaysTheStreamWithTickerChatFollowAndAnchorCard() {
        login()
        // setup() takes the activity to resumed, so playback has already started when the player's
        // url and state are read.
        val room = openRoom(room()).get()
        val player = room.findViewById<SuperPlayerView>(R.id.spv_player)
        assertEquals("rtmp://live.example/501", player.url)
        assertEquals(SuperPlayerView.STATE_PLAYING, player.playState)
        // Uses a 15000 ms limit for the pinned notice, the join line and the followed icon, since
        // all three need the room's first network and IM replies.
        waitUntil(15000) {
            "主播小助手：文明观赛，理性发言" in room.texts() && "球迷小王：进入直播间" in chatRows(room) &&
                room.findViewById<ImageView>(R.id.iv_attention).resId() == R.mipmap.btn_yiguanzhu
        }

        // typing through the chat input
        room.findViewById<View>(R.id.chat_et).performClick()
        // The input dialog sits in the child fragment manager of one of the activity's fragments,
        // so every fragment is searched for the "chatDialog" tag.
        waitUntil { room.supportFragmentManager.fragments.any { it.childFragmentManager.findFragmentByTag("chatDialog") != null } }
        val input = room.supportFragmentManager.fragments.first { it.childFragmentManager.findFragmentByTag("chatDialog") != null }
            .childFragmentManager.findFragmentByTag("chatDialog")!!.requireView()
        input.findViewById<EditText>(R.id.et_chat).setText("你好")
        input.findViewById<View>(R.id.btn_send).performClick()
        waitUntil { "球迷小王：你好" in chatRows(room) }

        // another viewer's message through the IM group
        val im = V2TIMManager.getInstance()
        // Logs in as 10002 with an empty signature and no callback, so the group message below is
        // sent as that user. The later login as 10001 returns the IM session to the user whose
        // room is under test.
        im.login("10002", "", null)
        im.joinGroup("room501", null, null)
        im.sendGroupCustomMessage(
            """{"Action":"RoomMessage","Data":{"chat":{"message":"开球了","sender":{"id":"10002","nick_name":"解说阿强"}}}}""".toByteArray(),
            "room501", 2, null
        )
        im.login("10001", "", null)
        waitUntil { "解说阿强：开球了" in chatRows(room) }

        // unfollow, then follow again, which the room hears of
        room.findViewById<View>(R.id.iv_attention).performClick()
        // The room opened already following, so this first tap unfollows. The store is checked
        // first and the icon only after it.
        waitUntil { store.social.follows.none { it.fansid == "10001" && it.anchorid == "10002" } }
        waitUntil { room.findViewById<ImageView>(R.id.iv_attention).resId() == R.mipmap.btn_guanzhu }
        room.findViewById<View>(R.id.iv_attention).performClick()
        // Following again must post "关注了主播" into the room's own chat under the user's nick.
        waitUntil { "球迷小王：关注了主播" in chatRows(room) }
        assertTrue(store.social.follows.any { it.fansid == "10001" && it.anchorid == "10002" })

        // the anchor card opens the anchor page and asks for the small-window permission
        val pager = room.findViewById<ViewPager2>(R.id.viewpager)
        // Page 1 of the room's pager holds the anchor card, and its view is bound only after the
        // page is made current.
        pager.currentItem = 1
        waitUntil { pager.page(1)?.findViewById<View>(R.id.userInfo) != null }
        pager.page(1)!!.findViewById<View>(R.id.userInfo).performClick()
        // latest first
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(room).nextStartedActivity.action)
        // The second pop is the anchor page, carrying the anchor's uid 10002 as its "data" extra.
        val anchorPage = shadowOf(room).nextStartedActivity
        assertEquals(AnchorCenterActivity::class.java.name, anchorPage.component!!.className)
        assertEquals("10002", anchorPage.getStringExtra("data"))
    }

    @Test
    fun liveRoomGiftPaysTheAnchorShowsInChatAndRaisesTheRanks() {
        login()
        val room = openRoom(room()).get()
        // The gift button's id is spelled chat_gitf_iv.
        room.findViewById<View>(R.id.chat_gitf_iv).performClick()
        // The 15000 ms limit covers the gift list loading into the sheet; `&&` keeps dialog() from
        // running before the fragment exists.
        waitUntil(15000) { room.supportFragmentManager.findFragmentByTag("ChatGiftDialogFragment") != null && "啤酒" in room.dialog("ChatGiftDialogFragment").texts() }
        val sheet = room.dialog("ChatGiftDialogFragment")
        // The user's balance before the gift is 1000.
        assertEquals("1000", sheet.findViewById<TextView>(R.id.tv_coin).text.toString())
        sheet.tap("啤酒")
        sheet.findViewById<EditText>(R.id.et_count).setText("2")
        // Two beers at 10 gold each: 1000 − 2 × 10 = 980. The store, the sheet and Global.userInfo
        // must all show 980.
        sheet.findViewById<View>(R.id.tv_send).performClick()
        waitUntil { "球迷小王 送出 啤酒 x2" in chatRows(room) }
        assertEquals(980, store.user("10001")!!.gold)
        assertEquals(70, store.user("10002")!!.diamond)
        assertEquals("980", sheet.findViewById<TextView>(R.id.tv_coin).text.toString())
        assertEquals("980", Global.userInfo.gold)
        // The gift also shows outside the chat list, split into the texts "球迷小王 送出 啤酒" and "x2".
        assertTrue(room.texts().containsAll(listOf("球迷小王 送出 啤酒", "x2")))

        // 贡献榜 of this live, 周榜 of the last 7 days, 总榜 of all the anchor's gifts
        val pager = room.findViewById<ViewPager2>(R.id.viewpager)
        // Each pair is a pager tab and the gold figure expected beside the user's name. A page
        // binds only after currentItem changes, so each tab is waited on separately.
        for ((tab, gold) in listOf(2 to "50", 3 to "20", 4 to "50")) {
            pager.currentItem = tab
            waitUntil { pager.page(tab)?.texts()?.containsAll(listOf("球迷小王", gold)) == true }
        }
    }

    @Test
    fun anchorPageShowsTheAnchorFollowsSendsAGiftAndLeadsToRoomAndChat() {
        // The two comma-separated photo URLs become the two banner pages counted below.
        store.user("10002")!!.profile!!.photos = "https://img.example/1.jpg,https://img.example/2.jpg"
        login()
        waitUntil(15000) { Global.category.isNotEmpty() }
        val page = openAnchor("10002")
        waitUntil(15000) { page.findViewById<TextView>(R.id.tv_name).text == "解说阿强" && "上海" in page.texts() }
        assertTrue(page.texts().containsAll(listOf("ID:10002", "每晚八点解说", "30", "上海")))
        // The fan count of 10002 is shown as "1".
        assertEquals("1", page.findViewById<TextView>(R.id.tv_fans).text.toString())
        assertEquals(2, (page.findViewById<ViewGroup>(R.id.xb_ad).getChildAt(0) as ViewPager2).adapter!!.itemCount)
        assertEquals(1, page.findViewById<RecyclerView>(R.id.rv_rank).adapter!!.itemCount)
        assertEquals(1, page.findViewById<RecyclerView>(R.id.rv_gift).adapter!!.itemCount)

        // The user starts out following 10002, so this first tap unfollows, which the icon and the
        // store both show.
        page.findViewById<View>(R.id.iv_attention).performClick()
        waitUntil { page.findViewById<ImageView>(R.id.iv_attention).resId() == R.mipmap.btn_guanzhu }
        assertFalse(store.social.follows.any { it.fansid == "10001" && it.anchorid == "10002" })

        page.findViewById<View>(R.id.chat_gitf_iv).performClick()
        waitUntil { page.supportFragmentManager.findFragmentByTag("ChatGiftDialogFragment") != null && "鲜花" in page.dialog("ChatGiftDialogFragment").texts() }
        page.dialog("ChatGiftDialogFragment").tap("鲜花")
        // No count is entered. The balance goes from 1000 to 999, so one flower costs 1 gold.
        page.dialog("ChatGiftDialogFragment").findViewById<View>(R.id.tv_send).performClick()
        waitUntil { "球迷小王 送出 鲜花" in page.texts() }
        assertEquals(999, store.user("10001")!!.gold)
        // The store holds one gift log before this test (the refusal test still finds 1), so the
        // flower makes 2.
        assertEquals(2, store.live.gift_logs.size)

        // The tap starts PlayerActivity at once, with the anchor's live 501 as "studio_info".
        page.findViewById<View>(R.id.iv_into_live).performClick()
        val room = shadowOf(page).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, room.component!!.className)
        assertEquals("501", (room.getSerializableExtra("studio_info") as HotLive).liveid)

        page.findViewById<View>(R.id.iv_chat).performClick()
        // The chat screen is started through the application rather than the page, and only after
        // an asynchronous step, so the app's queue is polled.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ChatMsgActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // the gift sent above is still held app-wide when the page opens again
        val again = openAnchor("10002")
        waitUntil { again.findViewById<TextView>(R.id.tv_name).text == "解说阿强" }
        assertFalse("球迷小王 送出 鲜花" in again.texts())
    }

    @Test
    fun anchorPageRefusesARoomThatIsNotOnAirAndAGiftBeyondTheGold() {
        // 5 gold is below one 啤酒, which costs 10.
        store.user("10001")!!.gold = 5
        login()
        // The user's own page: 10001 has no live on air.
        val page = openAnchor("10001")
        waitUntil(15000) { page.findViewById<TextView>(R.id.tv_name).text == "球迷小王" }
        page.findViewById<View>(R.id.iv_into_live).performClick()
        assertEquals("主播暂未开播", latestToast())
        // null means no activity was started by the tap.
        assertEquals(null, shadowOf(page).nextStartedActivity)

        page.findViewById<View>(R.id.chat_gitf_iv).performClick()
        waitUntil { page.supportFragmentManager.findFragmentByTag("ChatGiftDialogFragment") != null && "啤酒" in page.dialog("ChatGiftDialogFragment").texts() }
        page.dialog("ChatGiftDialogFragment").tap("啤酒")
        page.dialog("ChatGiftDialogFragment").findViewById<View>(R.id.tv_send).performClick()
        // The refusal is checked right after the tap with no wait. Neither the gold nor the
        // gift-log count changes.
        assertEquals("球币不足", latestToast())
        assertEquals(5, store.user("10001")!!.gold)
        assertEquals(1, store.live.gift_logs.size)
    }
}
