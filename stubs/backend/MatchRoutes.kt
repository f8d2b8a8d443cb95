// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// 比赛: leagues, teams and matches with their stats, text live and odds; followed matches; guesses and bets;
// gifts to a match room's admin. Bound lives are the home state's, gifts the live state's; seeded from seed-match.json.
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tencent.imsdk.v2.V2TIMManager

class League(val id: String = "", val name_zh: String = "", val short_name_zh: String = "", val logo: String = "")
class Team(val id: String = "", val name_zh: String = "", val short_name_zh: String = "", val logo: String = "")

/** MatchData: type 2 角球, 3 黄牌, 4 红牌, 21–25 the attack and shot counts. */
class Stat(val type: String = "", val home: Int = 0, val away: Int = 0)

/** TextliveData; ids count up. */
class TextLive(val id: String = "", val type: String = "", val data: String = "")

/** MatchOddData: one record of one company, oldest first. */
class Odd(val company_id: String = "", val value1: String = "", val value2: String = "", val value3: String = "")

/** A match: time in seconds (in the seed: from today's midnight), status as MatchList's ("8" 完场); rec: on the 热门 list; lives: the liveids bound to it. */
class Match(
    val id: String = "", val matchevent_id: String = "", val hometeam_id: String = "", val awayteam_id: String = "",
    var time: Long = 0, var status: String = "1", var home_score: Int = 0, var away_score: Int = 0,
    var home_halfscore: Int = 0, var away_halfscore: Int = 0, var home_corner: Int = 0, var away_corner: Int = 0,
    var home_yellowcard: Int = 0, var away_yellowcard: Int = 0, var home_redcard: Int = 0, var away_redcard: Int = 0,
    val rec: Boolean = false, val lives: ArrayList<String> = ArrayList(),
    val stats: ArrayList<Stat> = ArrayList(), val tlive: ArrayList<TextLive> = ArrayList(),
    val asia: ArrayList<Odd>? = null, val eu: ArrayList<Odd>? = null, val bs: ArrayList<Odd>? = null,
)

class MatchFollow(val uid: String = "", val matchid: String = "")

/** GuessItem without the chip counts, which come from the bets; result 0 until settled. */
class Guess(
    val id: String = "", val matchid: String = "", val title: String = "", val type: Int = 1, val value: String = "",
    val value1: String = "", val value2: String = "", val value3: String = "", var result: Int = 0, val stop_time: String = "",
)

/** A bet of gold on option guess_value ("1"–"3"); is_hit 0 open, 1 won, 2 lost. */
class Bet(
    val id: String = "", val uid: String = "", val guessid: String = "", val guess_value: String = "", val gold: Int = 0,
    val create_time: String = now(), var is_hit: Int = 0, var award_gold: Int = 0, var result_rate: Float = 0f,
)

class Matches(
    val leagues: ArrayList<League> = ArrayList(), val teams: ArrayList<Team> = ArrayList(),
    val matches: ArrayList<Match> = ArrayList(), val follows: ArrayList<MatchFollow> = ArrayList(),
    val guesses: ArrayList<Guess> = ArrayList(), val bets: ArrayList<Bet> = ArrayList(),
)

val Store.match: Matches
    get() = area("match") {
        val today = getDayStart()
        Store::class.java.getResourceAsStream("seed-match.json")!!.reader(Charsets.UTF_8).use { gson.fromJson(it, Matches::class.java) }
            .apply { matches.forEach { it.time += today } }
    }

/** Today's 00:00 in seconds. */
private fun getDayStart() = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()

private fun <T> List<T>.page(req: Request): List<T> {
    val size = req.int("size", 20)
    return drop((req.int("page", 1) - 1) * size).take(size)
}

private fun JsonElement.str(name: String): String? = asJsonObject[name]?.takeUnless { it.isJsonNull }?.asString

/** The home state's lives bound to the match. */
private fun Store.boundLives(m: Match) = home.lives.filter { it.str("liveid") in m.lives }.map { it.asJsonObject }

/** UserRegist rows of the anchors of the bound lives, each with its live. */
private fun Store.matchAnchors(m: Match) = boundLives(m).mapNotNull { live ->
    user(live.str("anchorid"))?.json(false)?.apply { add("live", live) }
}

/** MatchList as the user sees it. */
private fun Store.matchJson(m: Match, me: User?): JsonObject = JsonObject().apply {
    val tree = gson.toJsonTree(m).asJsonObject
    listOf("id", "time", "status", "home_score", "away_score", "home_halfscore", "away_halfscore", "home_corner", "away_corner",
        "home_yellowcard", "away_yellowcard", "home_redcard", "away_redcard").forEach { add(it, tree[it]) }
    val match = this@matchJson.match
    add("matchevent", gson.toJsonTree(match.leagues.firstOrNull { it.id == m.matchevent_id }))
    add("hometeam", gson.toJsonTree(match.teams.firstOrNull { it.id == m.hometeam_id }))
    add("awayteam", gson.toJsonTree(match.teams.firstOrNull { it.id == m.awayteam_id }))
    add("anchors", gson.toJsonTree(matchAnchors(m)))
    boundLives(m).firstOrNull()?.let { add("live", it) }
    addProperty("attented", if (me != null && match.follows.any { it.uid == me.id && it.matchid == m.id }) "1" else "0")
}

/** Status 0: not finished, 1: finished (完场). */
private fun Match.inStatus(req: Request) = (status == "8") == (req.param("status") == "1")

private fun Match.onDay(req: Request) = time in (req.param("time_start")?.toLongOrNull() ?: 0)..(req.param("time_end")?.toLongOrNull() ?: 0)

/** GuessItem for the user: chips per option from all bets, the user's own from theirs. */
private fun Store.guessJson(g: Guess, me: User?): JsonObject = gson.toJsonTree(g).asJsonObject.apply {
    val bets = match.bets.filter { it.guessid == g.id }
    for (option in 1..3) {
        addProperty("value${option}_count", bets.filter { it.guess_value == "$option" }.sumOf { it.gold })
        addProperty("user_value${option}_count", bets.filter { it.guess_value == "$option" && it.uid == me?.id }.sumOf { it.gold })
    }
    addProperty("user_count", bets.map { it.uid }.distinct().size)
}

fun Backend.matchRoutes() {
    fun Request.matchOrNull() = store.match.matches.firstOrNull { it.id == param("matchid") }

    post("api/Football/getDateMatch") { req ->
        val events = req.param("eventids").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        ok(store.match.matches.filter { it.onDay(req) && it.inStatus(req) && (events.isEmpty() || it.matchevent_id in events) }
            .sortedBy { it.time }.page(req).map { store.matchJson(it, req.user) })
    }

    post("api/Football/getRecMatch") { req ->
        ok(store.match.matches.filter { it.rec && it.onDay(req) && it.inStatus(req) }.sortedBy { it.time }.page(req)
            .map { store.matchJson(it, req.user) })
    }

    post("api/Football/getAttentMatchlist") { req ->
        val me = req.user ?: return@post loggedOut()
        val followed = store.match.follows.filter { it.uid == me.id }.map { it.matchid }
        ok(store.match.matches.filter { it.id in followed && it.inStatus(req) }.sortedBy { it.time }.page(req)
            .map { store.matchJson(it, me) })
    }

    // type "1" follows, "0" unfollows
    post("api/Football/attentMatch") { req ->
        val me = req.user ?: return@post loggedOut()
        val m = req.matchOrNull() ?: return@post fail("比赛不存在")
        store.match.follows.removeAll { it.uid == me.id && it.matchid == m.id }
        if (req.param("type") == "1") store.match.follows += MatchFollow(me.id, m.id)
        ok()
    }

    post("api/Football/getMatchInfo") { req ->
        ok(store.matchJson(req.matchOrNull() ?: return@post fail("比赛不存在"), req.user))
    }

    // the leagues with a match that day
    post("api/Football/getEventByDate") { req ->
        val ids = store.match.matches.filter { it.onDay(req) }.map { it.matchevent_id }
        ok(store.match.leagues.filter { it.id in ids })
    }

    post("api/Football/getMatchData") { req -> ok(req.matchOrNull()?.stats ?: return@post fail("比赛不存在")) }

    // the entries after startid, newest first
    post("api/Football/getTliveData") { req ->
        val m = req.matchOrNull() ?: return@post fail("比赛不存在")
        val after = req.int("startid")
        ok(m.tlive.filter { it.id.toInt() > after }.sortedByDescending { it.id.toInt() })
    }

    post("api/Football/matchOdd") { req ->
        val m = req.matchOrNull() ?: return@post fail("比赛不存在")
        ok(mapOf("asia" to m.asia, "eu" to m.eu, "bs" to m.bs))
    }

    post("api/Football/getMatchAnchors") { req -> ok(store.matchAnchors(req.matchOrNull() ?: return@post fail("比赛不存在"))) }

    // HotLive rows: the live with its anchor's avatar and name, and itself as "live"
    post("api/live/getBindLive") { req ->
        val m = req.matchOrNull() ?: return@post fail("比赛不存在")
        ok(store.boundLives(m).map { live ->
            live.deepCopy().apply {
                store.user(live.str("anchorid"))?.let { addProperty("avatar", it.avatar); addProperty("nick_name", it.nick_name) }
                add("live", live)
            }
        })
    }

    // pays price × count; the room's IM group then shows the gift to everyone in it
    post("api/Gift/sendGiftToAdmin") { req ->
        val me = req.user ?: return@post loggedOut()
        val gift = store.live.gifts.map { it.asJsonObject }.firstOrNull { it.str("id") == req.param("giftid") } ?: return@post fail("礼物不存在")
        val count = req.int("count")
        if (count <= 0) return@post fail("礼物数量有误")
        val cost = gift.str("price")!!.toInt() * count
        if (me.gold < cost) return@post fail("球币不足")
        me.gold -= cost
        val sent = gift.deepCopy().apply {
            addProperty("count", count.toString())
            add("sender", gson.toJsonTree(mapOf("id" to me.id, "avatar" to me.avatar, "nick_name" to me.nick_name, "user_level" to me.user_level)))
        }
        val message = gson.toJson(mapOf("Action" to "GiftAnimation", "Data" to mapOf("gift" to sent)))
        // the in-process IM stand-in, when the app runs in this process
        runCatching { V2TIMManager.getInstance().sendGroupCustomMessageAs("admin", message.toByteArray(), "matchroom_" + req.param("relateid")) }
        ok(mapOf("gold" to me.gold.toString()))
    }

    // the chat sender's card
    post("api/user/getUserBasicInfo") { req -> ok(store.user(req.param("id"))?.json(false) ?: return@post fail("用户不存在")) }

    post("api/guess/getGuessByMatch") { req ->
        ok(store.match.guesses.filter { it.matchid == req.param("matchid") }.map { store.guessJson(it, req.user) })
    }

    post("api/guess/betList") { req ->
        val me = req.user ?: return@post loggedOut()
        ok(store.match.bets.filter { it.uid == me.id }.asReversed().page(req).map { bet ->
            gson.toJsonTree(bet).asJsonObject.apply {
                add("guess", store.match.guesses.firstOrNull { it.id == bet.guessid }?.let { store.guessJson(it, me) })
            }
        })
    }

    // takes the gold from the user's balance onto the option
    post("api/guess/bet") { req ->
        val me = req.user ?: return@post loggedOut()
        val guess = store.match.guesses.firstOrNull { it.id == req.param("guessid") } ?: return@post fail("竞猜不存在")
        val option = req.param("guess_value").orEmpty()
        if (option !in listOf("1", "2", "3") || (option == "2" && guess.type !in 2..3)) return@post fail("选项有误")
        if (guess.result != 0) return@post fail("竞猜已结束")
        val gold = req.int("gold")
        if (gold <= 0) return@post fail("请输入参与金额")
        if (me.gold < gold) return@post fail("您的余额不足")
        me.gold -= gold
        store.match.bets += Bet((store.match.bets.size + 1).toString(), me.id, guess.id, option, gold)
        ok()
    }
}
