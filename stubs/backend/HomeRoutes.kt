// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// 首页 and its lists: the lives on air, recommended anchors and matches, live search, a live's info, the home pop-up ad.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** The home state, seeded from seed-home.json: lives (HotLive, "anchor" inside), rec_matchs (MatchList), pop_ad (HomeAd or none). */
class Home(seed: JsonObject) {
    val lives: JsonArray = seed.getAsJsonArray("lives")
    val matches: JsonArray = seed.getAsJsonArray("rec_matchs")
    var popAd: JsonObject? = seed.get("pop_ad")?.takeIf { it.isJsonObject }?.asJsonObject
}

val Store.home: Home
    get() = area("home") {
        val text = Store::class.java.getResourceAsStream("seed-home.json")!!.reader(Charsets.UTF_8).use { it.readText() }
        Home(JsonParser.parseString(text).asJsonObject)
    }

private fun JsonElement.str(name: String): String? = asJsonObject[name]?.takeUnless { it.isJsonNull }?.asString

/** The lives of the categories the app asks for ("1,2,3"; a live without one is "1", as the app reads it). */
private fun Home.allowed(req: Request): List<JsonElement> {
    val categories = req.param("category").orEmpty()
    if (categories.isEmpty()) return lives.toList()
    return lives.filter { (it.str("category") ?: "1") in categories.split(",") }
}

private fun <T> List<T>.page(req: Request): List<T> {
    val size = req.int("size", 20)
    return drop((req.int("page", 1) - 1) * size).take(size)
}

fun Backend.homeRoutes() {
    post("api/home/getHomeData") { req ->
        val lives = store.home.allowed(req)
        val anchors = store.users.filter { it.is_anchor == "1" }.map { user ->
            user.json(false).apply { store.home.lives.firstOrNull { it.str("anchorid") == user.id }?.let { add("live", it) } }
        }
        ok(
            mapOf(
                "rec_anchors" to anchors,
                "hot" to lives.sortedByDescending { it.asJsonObject["hot"]?.asInt ?: 0 }.take(4),
                "lives" to lives.page(req),
                "rec_matchs" to store.home.matches,
            )
        )
    }

    post("api/live/getLiveList") { req ->
        val categoryid = req.param("categoryid").orEmpty()
        ok(store.home.allowed(req).filter { categoryid.isEmpty() || it.str("categoryid") == categoryid }.page(req))
    }

    // by title or anchor name
    post("api/live/search") { req ->
        val keyword = req.param("keyword").orEmpty()
        ok(store.home.allowed(req).filter { live ->
            listOf(live.str("title"), live.asJsonObject["anchor"]?.str("nick_name")).any { it?.contains(keyword, true) == true }
        }.page(req))
    }

    // the app passes an anchor's id (banner and launch-ad links) or a live's id
    get("api/Live/getLiveInfo") { req ->
        val id = req.param("liveid")
        val live = store.home.lives.firstOrNull { it.str("anchorid") == id }
            ?: store.home.lives.firstOrNull { it.str("liveid") == id }
            ?: return@get fail("主播未开播")
        ok(mapOf("live" to live, "contribute" to emptyList<Any>()))
    }

    // no ad: data null (MainFragment shows none)
    post("api/config/getHomePopAd") { store.home.popAd?.let { ok(it) } ?: json(mapOf("status" to 0, "msg" to "")) }
}
