/*
 * Tests the match schedule, the league filter and the match room (MatchInfoActivity), with its
 * stats, odds, anchors, chat, gifts and guesses. Helpers find shown views by text and open the
 * room with the extras a schedule row passes: "matchroomID", plus a MatchList holding only the id.
 * They also play another IM user by switching the IM login to 10002 and back. Schedule tests first
 * replace the stored matches with `todaysMatches()`. Room tests use 9001, which has a bound live,
 * and 9002, which has none. Most steps wait on a condition, because replies, IM messages and
 * dialogs arrive after the tap.
 */
package com.zendeno.live.match

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Bet
import backend.Guess
import backend.League
import backend.Match
import backend.Team
import backend.TextLive
import backend.match
import backend.social
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.Gson
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.event.loadMessageAdv
import com.talvolix.app.ext.showMessageS
import com.talvolix.ui.activity.MainActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.zendeno.live.R
import com.zendeno.live.model.entity.HotLive
import com.zendeno.live.model.entity.MatchDate
import com.zendeno.live.model.entity.MatchList
import com.zendeno.live.ui.act.MatchFilterActvity
import com.zendeno.live.ui.act.MatchInfoActivity
import com.zendeno.live.ui.act.MatchInfoFragment
import com.zendeno.live.ui.fragment.MatchFragment
import com.zendeno.live.ui.fragment.MatchListFragment
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import backend.ok
import testsupport.AppTest
import testsupport.TestBackend
import testsupport.all
import testsupport.frag
import testsupport.latestToast
import testsupport.next
import testsupport.visibleTexts
import java.time.Duration

class MatchTest : AppTest() {

    /**
     * today.start + N × 3600 puts a match N hours into today.
     */
    private val today = MatchDate[0]

    /**
     * The first shown TextView whose whole text matches; it throws if there is none.
     */
    private fun View.text(text: String): TextView = all().filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
    /**
     * True when any shown text contains `text`.
     */
    private fun View.has(text: String) = visibleTexts().any { text in it }
    private fun Activity.view(): View = window.decorView

    /** The list row showing [text] (as a whole, else within a longer text). */
    private fun View.row(text: String): View {
        val shown = all().filterIsInstance<TextView>().filter { it.isShown }
        // A whole match is preferred, so that a short text does not pick a longer line containing
        // it. Only when nothing matches whole is a containing text used. The climb then stops at
        // the RecyclerView's child, the row.
        var view: View = shown.firstOrNull { it.text.toString() == text } ?: shown.first { text in it.text.toString() }
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /**
     * The newest dialog's decor view. It throws while no dialog has been shown.
     */
    private fun latestDialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Three leagues with a match each today, the last one finished, instead of the seed's matches. */
    private fun todaysMatches() {
        // Clearing first leaves only the three matches below, plus any a test adds.
        store.match.matches.clear()
        store.match.leagues += listOf(League("11", "中国超级联赛", "中超"), League("12", "日本职业联赛", "日职联"), League("13", "澳大利亚超级联赛", "澳超"))
        store.match.teams += listOf(Team("21", "上海海港", "海港"), Team("22", "山东泰山", "泰山"), Team("23", "横滨水手", "横滨"),
            Team("24", "川崎前锋", "川崎"), Team("25", "悉尼FC", "悉尼"), Team("26", "墨尔本城", "墨尔本"))
        // Kick-offs at 19, 18 and 10 hours into today. 103 has status "8" and a 2–1 score, and it
        // is the finished one.
        store.match.matches += listOf(Match("101", "11", "21", "22", today.start + 19 * 3600), Match("102", "12", "23", "24", today.start + 18 * 3600),
            Match("103", "13", "25", "26", today.start + 10 * 3600, status = "8", home_score = 2, away_score = 1))
    }

    /** The app's 比赛 tab on 赛程, today's list shown. */
    private fun schedule(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { main.view().has("比赛") }
        // The 比赛 tab is looked up inside the bottom bar bbl.
        main.findViewById<View>(R.id.bbl).text("比赛").performClick()
        waitUntil { main.view().has("赛程") }
        main.frag<MatchFragment>().requireView().text("赛程").performClick()
        // 海港 belongs to match 101, so its appearance means today's list has loaded.
        waitUntil { main.view().has("海港") }
        return main
    }

    /** The match room as a schedule row opens it. */
    private fun room(id: String): MatchInfoActivity = roomScreen(id).get()
        .also { waitUntil { it.findViewById<TextView>(R.id.matcg_name_tv).text.isNotEmpty() } }

    /**
     * The room's IM group is "matchroom_" followed by the id, e.g. "matchroom_9001".
     */
    private fun roomScreen(id: String) = Robolectric.buildActivity(MatchInfoActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MatchInfoActivity::class.java)
            .putExtra("matchroomID", "matchroom_$id").putExtra("MatchList", Gson().fromJson("""{"id":"$id"}""", MatchList::class.java))).setup()

    /** Taps the live label, which shows (and takes taps) once the room's bound lives have arrived. */
    private fun MatchInfoActivity.tapLives() {
        val label = findViewById<View>(R.id.live_animation_tv)
        waitUntil { label.isShown }
        label.performClick()
    }

    /**
     * The tests use page 1 for odds, 2 for chat and 3 for anchors.
     */
    private fun MatchInfoActivity.page(index: Int) { frag<MatchInfoFragment>().requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = index }
    private fun MatchInfoActivity.chat() = frag<MatchInfoFragment>().chatFragment

    /** Logs in once the app's start has settled (its IM state included). */
    private fun signIn() {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        login()
    }

    /** Plays another IM user posting to the room's group. */
    private fun others(group: String = "matchroom_9001", send: V2TIMManager.() -> Unit) {
        val im = V2TIMManager.getInstance()
        // Keeps the current login so the IM session can be returned to it afterwards.
        val me = im.loginUser
        im.login("10002", "", null)
        im.joinGroup(group, null, null)
        im.send()
        // Returns the IM session to the user under test, so the screen receives the messages as
        // that user.
        im.login(me, "", null)
    }

    @Test
    fun scheduleShowsTodayTogglesFinishedFollowsAfterLoginAndOpensTheRoom() {
        todaysMatches()
        // a match of no known league takes no room in the list, nor does it take its row's size from a reused one
        store.match.matches += Match("100", "99", "23", "26", today.start + 8 * 3600)
        val main = schedule()
        val list = main.frag<MatchListFragment>().requireView()
        assertTrue(main.view().has("今天") && main.view().has("昨天") && main.view().has("明天"))
        // 悉尼 belongs to finished match 103, which the default mode hides.
        assertFalse(list.has("悉尼"))
        // sivMode switches to finished matches only, and a second tap switches back.
        list.findViewById<View>(R.id.sivMode).performClick()
        assertEquals("已为您切换到 已完赛 的赛事", latestToast())
        waitUntil { list.has("悉尼") && !list.has("海港") }
        list.findViewById<View>(R.id.sivMode).performClick()
        waitUntil { list.has("海港") }

        list.row("海港").findViewById<View>(R.id.attented_tv).performClick()
        // Following while logged out leads to LoginActivity.
        assertTrue(main.next().component!!.className.endsWith("LoginActivity"))
        signIn()
        list.row("海港").findViewById<View>(R.id.attented_tv).performClick()
        // Once signed in, the same tap stores a follow by 10001 on match 101.
        waitUntil { latestToast() == "已收藏" }
        assertTrue(store.match.follows.any { it.uid == "10001" && it.matchid == "101" })

        list.row("海港").performClick()
        val opened = main.next()
        assertEquals("matchroom_101", opened.getStringExtra("matchroomID"))
        assertEquals("101", (opened.getSerializableExtra("MatchList") as MatchList).id)

        // 关注 lists the followed match, and empties once the user logs out
        main.frag<MatchFragment>().requireView().text("关注").performClick()
        waitUntil { main.frag<MatchListFragment>().requireView().has("海港") }
        // Clearing the user empties the 关注 list without reopening it.
        Global.clearUserInfo()
        waitUntil { !main.frag<MatchListFragment>().requireView().has("海港") }
    }

    @Test
    fun filterGroupsTodaysLeaguesByInitialNeedsOneAndNarrowsTheSchedule() {
        todaysMatches()
        val main = schedule()
        main.findViewById<View>(R.id.rl_srceen).performClick()
        val intent = main.next()
        // The filter receives today's MatchDate as "date".
        assertEquals(today.date, (intent.getSerializableExtra("date") as MatchDate).date)

        val filter = Robolectric.buildActivity(MatchFilterActvity::class.java, intent).setup().get()
        waitUntil { filter.view().has("中超") }
        val grid = filter.findViewById<RecyclerView>(R.id.rv_screen)
        // Each initial is a header followed by its leagues' short names, in the order A, R, Z.
        assertEquals(listOf("A", "澳超", "R", "日职联", "Z", "中超"), grid.visibleTexts())
        // One match per league, so 3 are selected at first.
        assertEquals("(已选中3场）", filter.findViewById<TextView>(R.id.tv_select_num).text.toString())

        filter.findViewById<View>(R.id.tv_select_all_cancel).performClick()
        filter.findViewById<View>(R.id.tv_sumbit).performClick()
        // With all deselected, submit is refused and the screen stays open.
        assertEquals("请选择至少一场联赛", latestToast())
        assertFalse(filter.isFinishing)

        // Selecting only 中超 gives 1. Submitting closes the filter and narrows the list: 横滨 (日职联)
        // leaves, while 海港 (中超) stays.
        grid.text("中超").performClick()
        assertEquals("(已选中1场）", filter.findViewById<TextView>(R.id.tv_select_num).text.toString())
        filter.findViewById<View>(R.id.tv_sumbit).performClick()
        assertTrue(filter.isFinishing)
        val list = main.frag<MatchListFragment>().requireView()
        waitUntil { !list.has("横滨") }
        assertTrue(list.has("海港"))
    }

    @Test
    fun roomShowsHeaderPolledStatsOddsAndItsAnchors() {
        var reported = false
        // `reported` turns true if the room posts to api/sportTianYuGa.
        TestBackend.server.post("api/sportTianYuGa") { reported = true; ok() }
        signIn()
        waitUntil { Global.category.isNotEmpty() }
        val room = room("9001")
        assertTrue(room.view().has("曼城") && room.view().has("1-0") && room.view().has("上半场"))
        // the stat tiles and the text live come in two replies
        val tiles = listOf(R.id.hometeam_date_tv_1, R.id.hometeam_date_tv_2).map { room.findViewById<TextView>(it) }
        // Waits until the text live has arrived and neither tile still shows "0".
        waitUntil { room.view().has("12' 曼城 进球！") && tiles.none { it.text.toString() == "0" } }
        assertEquals(listOf("55", "42"), tiles.map { it.text.toString() })
        // Appends a text-live line to the stored match, then advances the main looper 10 s so the
        // room's next poll picks it up.
        store.match.matches.first { it.id == "9001" }.tlive += TextLive("3", "3", "30' 利物浦 黄牌")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitUntil { room.view().has("30' 利物浦 黄牌") }
        assertFalse(reported) // the visit report stays behind its channel gate

        room.page(1)
        waitUntil { room.view().has("BET365") }
        // The BET365 handicap odds.
        assertTrue(room.view().has("0.92") && room.view().has("1.00"))
        // rl_eu switches to the European odds.
        room.findViewById<View>(R.id.rl_eu).performClick()
        waitUntil { room.view().has("威廉希尔") && room.view().has("4.20") }

        // attent_iv stores a follow on match 9001.
        room.findViewById<View>(R.id.attent_iv).performClick()
        waitUntil { store.match.follows.any { it.matchid == "9001" } }

        room.page(3)
        waitUntil { room.view().has("解说阿强") }
        assertTrue(room.view().row("解说阿强").findViewById<View>(R.id.ll_hot).isShown) // on air
        // The live list dialog shows the bound anchor. Tapping it opens PlayerActivity with live
        // 501.
        room.tapLives()
        waitUntil { latestDialog().has("解说阿强") }
        latestDialog().row("解说阿强").performClick()
        assertEquals("501", (room.next().getSerializableExtra("studio_info") as HotLive).liveid)

        // 9002 has no bound live: its label still shows and takes taps, but the dialog says 暂无直播源.
        val unbound = room("9002")
        unbound.tapLives()
        waitUntil { latestDialog().has("暂无直播源") }
    }

    @Test
    fun chatShowsNoticeAndAdSendsFilteredTextAndReceivesOthers() {
        signIn()
        // The config and the message ad are loaded and awaited before the room opens, so the
        // notice and the ad line are present.
        appViewModel.getCommonConfig()
        appViewModel.viewModelScope.launch { loadMessageAdv() }
        waitUntil { appViewModel.systemConfig.value != null && Global.advBean != null }
        val room = room("9001")
        room.page(2)
        val chat = room.chat().requireView()
        waitUntil { chat.has("欢迎来到直播间，请文明发言。") }
        assertTrue(chat.has("关注官方账号，赛事提醒不错过"))

        chat.findViewById<View>(R.id.chat_et).performClick()
        waitUntil { room.chat().matchChatDialog?.dialog?.isShowing == true }
        val input = room.chat().matchChatDialog!!.dialog!!.window!!.decorView
        input.findViewById<EditText>(R.id.et_chat).setText("你是笨蛋吗")
        input.findViewById<View>(R.id.btn_send).performClick()
        // The filtered word is masked: here two characters become "**".
        waitUntil { chat.has("球迷小王：你是**吗") }

        others { sendGroupTextMessage("好球！", "matchroom_9001", 2, null) }
        // A RoomAttentAnchor message shows as nick, "：" and message.
        val follow = """{"Action":"RoomAttentAnchor","Data":{"chat":{"message":"关注了主播","sender":{"id":"10002","nick_name":"解说阿强","user_level":5}}}}"""
        others { sendGroupCustomMessage(follow.toByteArray(), "matchroom_9001", 2, null) }
        waitUntil { chat.has("好球！") && chat.has("解说阿强：关注了主播") }
    }

    @Test
    fun roomOutlivesItsScreenBeingRecreated() {
        val screen = roomScreen("9001")
        // The activity is recreated before any use, and its pages must still load.
        screen.recreate()
        val room = screen.get()
        waitUntil { room.findViewById<TextView>(R.id.matcg_name_tv).text.isNotEmpty() }
        room.page(3)
        waitUntil { room.view().has("解说阿强") }
    }

    @Test
    fun chatRowsOfGiftsTakeNoTapsFromTheChatLinesTheirRowsShowedBefore() {
        signIn()
        val room = room("9001")
        room.page(2)
        val line = """{"Action":"RoomMessage","Data":{"chat":{"message":"加油","sender":{"id":"${fan.id}","nick_name":"路人甲"}}}}"""
        val gift = """{"Action":"GiftAnimation","Data":{"gift":{"id":"1","title":"啤酒","count":"1","animat_type":"0","sender":{"id":"10002","nick_name":"解说阿强"}}}}"""
        // 20 chat lines, then 20 gifts. At the bottom only gift rows show, some of them in holders
        // that showed chat lines before.
        others { repeat(20) { sendGroupCustomMessage(line.toByteArray(), "matchroom_9001", 2, null) } }
        others { repeat(20) { sendGroupCustomMessage(gift.toByteArray(), "matchroom_9001", 2, null) } }
        val list = room.chat().requireView().findViewById<RecyclerView>(R.id.chat_list)
        // canScrollVertically(1) false means the list is scrolled to its end.
        waitUntil { !list.canScrollVertically(1) && list.has("解说阿强 送出 啤酒 x1") && !list.has("路人甲：加油") }
        val before = ShadowDialog.getLatestDialog()
        (0 until list.childCount).forEach { list.getChildAt(it).performClick() }
        // a sender's card would come once the server answered
        runCatching { waitUntil(1500) { ShadowDialog.getLatestDialog() !== before } }
        // The wait above is wrapped in runCatching because its timeout is the expected outcome.
        // The newest dialog must still be the one from before the taps.
        assertTrue(ShadowDialog.getLatestDialog() === before)
    }

    /**
     * Registers user 13900000009 once, on first read; `!!` fails the test if registration returns
     * null.
     */
    private val fan by lazy { store.register(phone = "13900000009", password = "123456", nickName = "路人甲")!! }

    /** The card of the fan whose chat line the user taps, once the room's bound lives have arrived. */
    private fun MatchInfoActivity.fansCard(): View {
        page(2)
        waitUntil { findViewById<View>(R.id.live_animation_tv).isShown }
        val group = intent.getStringExtra("matchroomID")!!
        val line = """{"Action":"RoomMessage","Data":{"chat":{"message":"加油","sender":{"id":"${fan.id}","nick_name":"路人甲"}}}}"""
        // The message goes out under the 10002 login, but its payload names the fan as sender, so
        // the tapped line leads to the fan's card.
        others(group) { sendGroupCustomMessage(line.toByteArray(), group, 2, null) }
        val chat = chat().requireView()
        waitUntil { chat.has("路人甲：加油") }
        chat.row("路人甲：加油").performClick()
        // Waits for a shown dialog that contains the fan's ID.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialog().has("ID:${fan.id}") }
        return latestDialog()
    }

    @Test
    fun sendersCardFollowsAndLetsARoomManagerMuteAndPromote() {
        signIn() // the seed's 10001 manages the room of 10002, the anchor of the live bound to 9001
        val room = room("9001")
        // Waits until the chat fragment knows the user manages the room.
        waitUntil { room.chat().is_manager }
        val card = room.fansCard()
        card.text("关注").performClick()
        waitUntil { card.has("已关注") }
        // The follow is stored from 10001 to the fan.
        assertTrue(store.social.follows.any { it.fansid == "10001" && it.anchorid == fan.id })
        card.text("禁言").performClick()
        waitUntil { latestToast() == "已禁言" }
        // The ban is stored under anchor 10002.
        assertTrue(store.social.bans.any { it.anchorid == "10002" && it.userid == fan.id })
        card.text("设为房管").performClick()
        waitUntil { latestToast() == "已设为房管" }
        // The room manager is stored with anchorid 10001.
        assertTrue(store.social.room_mgrs.any { it.anchorid == "10001" && it.mgrid == fan.id })
    }

    @Test
    fun sendersCardHasNoManagerActionsForAPlainUserOrWithoutABoundLive() {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        login("13800000002")
        assertFalse(room("9001").fansCard().has("禁言"))
        // Closes the card before the next room is opened.
        ShadowDialog.getLatestDialog().dismiss()
        login() // a room manager, in a match that no live is bound to
        assertFalse(room("9002").fansCard().has("禁言"))
    }

    @Test
    fun chatWhileLoggedOutAsksToLogIn() {
        val room = room("9001")
        room.page(2)
        // the prompt put away with back answers as 不了 does
        var answer: Boolean? = null
        // Calls showMessageS directly: cancelling the prompt must yield false, the same as 不了.
        room.chat().lifecycleScope.launch { answer = room.chat().showMessageS("去登陆，就可以发送聊天消息了哦", negativeButtonText = "不了") }
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().cancel()
        waitUntil { answer == false }

        // Now the real tap on the input while logged out.
        room.chat().requireView().findViewById<View>(R.id.chat_et).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        val prompt = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(prompt.view.has("去登陆，就可以发送聊天消息了哦"))
        // The positive button leads to LoginActivity.
        prompt.getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil { shadowOf(room).peekNextStartedActivity() != null }
        assertTrue(room.next().component!!.className.endsWith("LoginActivity"))
    }

    @Test
    fun giftNeedsTheGoldThenPaysAndPlaysInTheRoom() {
        signIn()
        val room = room("9001")
        room.page(2)
        room.chat().requireView().findViewById<View>(R.id.chat_gitf_iv).performClick()
        // 火箭 × 3 costs more than the 1000 gold.
        waitUntil { latestDialog().has("火箭") }
        val sheet = latestDialog()
        sheet.row("火箭").performClick()
        sheet.findViewById<EditText>(R.id.et_count).setText("3")
        sheet.findViewById<View>(R.id.tv_send).performClick()
        assertEquals("球币不足", latestToast())
        // Clears recorded toasts, so the next assertion cannot pass on the earlier one.
        ShadowToast.reset()
        sheet.row("啤酒").performClick()
        // 12345678901 is above Int.MAX_VALUE (2147483647). It must also be refused, and the 990
        // reached below shows no gold was taken.
        sheet.findViewById<EditText>(R.id.et_count).setText("12345678901")
        sheet.findViewById<View>(R.id.tv_send).performClick()
        assertEquals("球币不足", latestToast())

        sheet.row("啤酒").performClick()
        sheet.findViewById<EditText>(R.id.et_count).setText("1")
        sheet.findViewById<View>(R.id.tv_send).performClick()
        // One 啤酒 at 10 gold: 1000 − 10 = 990.
        waitUntil { Global.userInfo.gold == "990" }
        assertEquals(990, store.user("10001")!!.gold)
        assertEquals("990", sheet.findViewById<TextView>(R.id.tv_coin).text.toString())
        waitUntil { room.view().has("球迷小王 送出 啤酒 x1") }
        // The gift also raises the banner.
        assertTrue(room.findViewById<View>(R.id.ll_gift_banner).isShown)
    }

    @Test
    fun guessListsOddsBetsWithinTheBalanceAndLogsTheBet() {
        store.match.guesses += Guess("3", "9001", "下半场", 6, stop_time = "22:00")
        // Guess 3 has 30 on option 1 and 10 on option 3, 40 in all. Its odds are 40 / 30 ≈ 1.3 and
        // 40 / 10 = 4.0.
        store.match.bets += listOf(Bet("1", "10002", "3", "1", 30), Bet("2", "10002", "3", "3", 10))
        // chips on all three options of 全场赛果 (with the user's 50 below): 50, 30, 20 of 100
        store.match.bets += listOf(Bet("4", "10002", "2", "2", 30), Bet("5", "10002", "2", "3", 20))
        // The user's settled bet: 50 hits at 1.8 and pays 90, as 记录 shows.
        store.match.bets += Bet("3", "10001", "2", "1", 50, is_hit = 1, award_gold = 90, result_rate = 1.8f)
        signIn()
        val room = room("9001")
        room.findViewById<View>(R.id.guess_tv).performClick()
        waitUntil { latestDialog().has("曼城 vs 利物浦 2.5球") }
        val popup = latestDialog()
        assertTrue(popup.row("下半场").has("1.3倍") && popup.row("下半场").has("4.0倍"))

        // a three-option bet takes the odds its row shows
        val result = popup.row("曼城 vs 利物浦 让0球")
        // 100 / 50 = 2.0, 100 / 30 ≈ 3.3 and 100 / 20 = 5.0.
        assertTrue(result.has("2.0倍") && result.has("3.3倍") && result.has("5.0倍"))
        result.findViewById<View>(R.id.rl_left_chose).performClick()
        waitUntil { latestDialog() != popup && latestDialog().has("倍") }
        // The bet dialog carries the odds of the tapped option, 2.0.
        assertTrue(latestDialog().has("2.0倍"))
        latestDialog().findViewById<View>(R.id.iv_close).performClick()

        popup.row("曼城 vs 利物浦 2.5球").findViewById<View>(R.id.rl_left_chose).performClick()
        waitUntil { latestDialog().has("1.9倍") }
        val bet = latestDialog()
        bet.findViewById<EditText>(R.id.et_input).setText("5000")
        // 5000 × 1.9 = 9500 is shown as the possible win. Confirming is refused, since 5000
        // exceeds the 1000 gold.
        assertEquals("9500", bet.findViewById<TextView>(R.id.tv_can_get).text.toString())
        bet.findViewById<View>(R.id.tv_confim).performClick()
        assertEquals("您的余额不足", latestToast())
        // The 100 chip gives 100 × 1.9 = 190.
        bet.row("100").performClick()
        assertEquals("190", bet.findViewById<TextView>(R.id.tv_can_get).text.toString())
        store.match.guesses.first { it.id == "2" }.result = 1 // settled meanwhile
        // The 2.5球 bet still goes through: 1000 − 100 = 900.
        bet.findViewById<View>(R.id.tv_confim).performClick()
        waitUntil { latestToast() == "参与成功" }
        assertEquals(900, store.user("10001")!!.gold)
        assertEquals("900", Global.userInfo.gold)
        waitUntil { popup.has("已投100") }
        // the reloaded list takes no bet on the settled guess
        val shown = ShadowDialog.getLatestDialog()
        popup.row("曼城 vs 利物浦 让0球").findViewById<View>(R.id.rl_left_chose).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // No new dialog opens for the settled guess.
        assertTrue(shown === ShadowDialog.getLatestDialog())

        popup.text("记录").performClick()
        // 记录 lists the user's bets, and 比赛尚未结束 marks an unfinished match.
        waitUntil { popup.has("比赛尚未结束") }
        assertTrue(popup.has("胜") && popup.has("1.8倍") && popup.has("90"))
        popup.findViewById<View>(R.id.iv_tips).performClick()
        assertTrue(latestDialog().has("竞猜规则"))
    }
}
