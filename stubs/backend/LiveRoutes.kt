// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// The live room and the anchor page: gifts and sending them, the broadcast ticker, contribution and intimacy ranks,
// follow, the anchor's page. Follows are the social state's, lives the home state's; state seeded from seed-live.json.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A gift sent: gold = price × count; time in seconds. */
class GiftLog(val uid: String = "", val anchorid: String = "", val liveid: String = "", val giftid: String = "", val count: Int = 0, val gold: Int = 0, val time: Long = 0)

/** category "": shown in every room. */
class Broadcast(val id: Int = 0, val link_type: Int = 0, val link: String = "", val content: String = "", val category: String = "")

/** gifts: GiftData rows (id, title, icon, price, animat_type, animation). */
class Live(val gifts: JsonArray = JsonArray(), val broadcasts: ArrayList<Broadcast> = ArrayList(), val gift_logs: ArrayList<GiftLog> = ArrayList())

val Store.live: Live
    get() = area("live") {
        Store::class.java.getResourceAsStream("seed-live.json")!!.reader(Charsets.UTF_8).use { gson.fromJson(it, Live::class.java) }
    }

private fun <T> List<T>.page(req: Request): List<T> {
    val size = req.int("size", 20)
    return drop((req.int("page", 1) - 1) * size).take(size)
}

/** ContributeRank rows: the senders by the gold they gave, most first. */
private fun Store.rank(logs: List<GiftLog>) = logs.groupBy { it.uid }.map { (uid, sent) -> uid to sent.sumOf { it.gold } }
    .sortedByDescending { it.second }
    .map { (uid, gold) -> mapOf("uid" to uid, "intimacy" to gold.toString(), "user" to user(uid)?.json(false)) }

private fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

fun Backend.liveRoutes() {
    post("api/Gift/getGiftList") { ok(store.live.gifts) }

    // pays price × count from the sender's gold to the anchor; answers the sender's gold left
    post("api/Gift/sendGift") { req ->
        val me = req.user ?: return@post loggedOut()
        val gift = store.live.gifts.map { it.asJsonObject }.firstOrNull { it.str("id") == req.param("giftid") } ?: return@post fail("礼物不存在")
        val count = req.int("count")
        if (count <= 0) return@post fail("礼物数量有误")
        val anchor = store.user(req.param("anchorid")) ?: return@post fail("主播不存在")
        val cost = gift.str("price")!!.toInt() * count
        if (me.gold < cost) return@post fail("球币不足")
        me.gold -= cost
        anchor.diamond += cost
        store.live.gift_logs += GiftLog(me.id, anchor.id, req.param("liveid").orEmpty(), gift.str("id")!!, count, cost, System.currentTimeMillis() / 1000)
        ok(mapOf("gold" to me.gold.toString()))
    }

    post("api/live/getBroadcastList") { req ->
        val category = req.param("category").orEmpty()
        ok(store.live.broadcasts.filter { it.category.isEmpty() || it.category == category })
    }

    post("api/live/getContributeRank") { req ->
        ok(store.rank(store.live.gift_logs.filter { it.liveid == req.param("liveid") }))
    }

    post("api/Intimacy/getWeekIntimacyRank") { req ->
        val since = System.currentTimeMillis() / 1000 - 7 * 24 * 3600
        ok(store.rank(store.live.gift_logs.filter { it.anchorid == req.param("anchorid") && it.time >= since }).page(req))
    }

    post("api/Intimacy/getTotalIntimacyRank") { req ->
        ok(store.rank(store.live.gift_logs.filter { it.anchorid == req.param("anchorid") }).page(req))
    }

    post("api/Anchor/checkAttent") { req ->
        val me = req.user ?: return@post loggedOut()
        ok(mapOf("attented" to if (store.social.follows.any { it.fansid == me.id && it.anchorid == req.param("anchorid") }) 1 else 0))
    }

    // type "1" follows, "0" unfollows
    post("api/Anchor/attentAnchor") { req ->
        val me = req.user ?: return@post loggedOut()
        val anchorId = req.param("anchorid").orEmpty()
        store.social.follows.removeAll { it.fansid == me.id && it.anchorid == anchorId }
        if (req.param("type") == "1") store.social.follows += Follow(me.id, anchorId)
        ok()
    }

    // PersonalAnchorInfo: the user with follow counts, gifts sent, its live on air, intimacy top 10 and gifts received
    post("api/Anchor/getAnchorInfo") { req ->
        val anchor = store.user(req.param("anchorid")) ?: return@post fail("用户不存在")
        val follows = store.social.follows
        val me = req.user
        val received = store.live.gift_logs.filter { it.anchorid == anchor.id }
        val gifts = store.live.gifts.map { it.asJsonObject }
        ok(anchor.json(false).apply {
            addProperty("isattent", if (me != null && follows.any { it.fansid == me.id && it.anchorid == anchor.id }) "1" else "0")
            addProperty("attent_count", follows.count { it.fansid == anchor.id }.toString())
            addProperty("fans_count", follows.count { it.anchorid == anchor.id }.toString())
            addProperty("gift_spend", store.live.gift_logs.filter { it.uid == anchor.id }.sumOf { it.count }.toString())
            store.home.lives.firstOrNull { it.asJsonObject.str("anchorid") == anchor.id }?.let { add("live", it) }
            add("intimacys", gson.toJsonTree(store.rank(received).take(10)))
            add("gifts", gson.toJsonTree(received.groupBy { it.giftid }.mapNotNull { (id, sent) ->
                gifts.firstOrNull { it.str("id") == id }?.let { mapOf("title" to it.str("title"), "icon" to it.str("icon"), "count" to sent.sumOf { s -> s.count }.toString()) }
            }))
        })
    }
}
