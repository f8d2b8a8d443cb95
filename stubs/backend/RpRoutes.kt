// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// 维权 (RightsProtectionService, api/safe/…): exposure posts and their comments, the ad strip, success cases, my cases,
// filing a case; seeded from seed-rp.json.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** An exposure post (the app's RpPostBrief and PostDetail); the author's fields come from its user. */
class RpPost(
    var id: Long = 0,
    var user_id: Int = 0,
    var website: String = "",
    var website_url: String = "",
    var reason: String = "",
    var description: String = "",
    var content: String = "",
    var safe_img: List<String> = listOf(),
    var create_time: Long = 0,
    var agree_count: Int = 0,
    var share_count: Int = 0,
    var visits_count: Int = 0,
)

/** A comment on a post (safe_id). */
class RpComment(
    var id: Int = 0,
    var safe_id: Long = 0,
    var user_id: Int = 0,
    var content: String = "",
    var create_time: Long = 0,
    var agree_count: Int = 0,
)

/** A case (the app's RpCase); status 0 filed, 1 accepted, 2 in process, 3 paid out. */
class RpCaseRecord(
    var id: Int = 0,
    var user_id: Int = 0,
    var website: String = "",
    var website_url: String = "",
    var reason: String = "",
    var description: String = "",
    var submit_num: Float = 0f,
    var succ_num: Float = 0f,
    var status: Int = 0,
    var accept_person: String = "",
    var safe_img: List<String> = listOf(),
    var create_time: Long = 0,
    var accept_time: Long = 0,
    var process_time: Long = 0,
    var succ_time: Long = 0,
)

class Rp(seed: JsonObject) {
    val posts: MutableList<RpPost> = seed.getAsJsonArray("posts").map { gson.fromJson(it, RpPost::class.java) }.toMutableList()
    val comments: MutableList<RpComment> = seed.getAsJsonArray("comments").map { gson.fromJson(it, RpComment::class.java) }.toMutableList()
    val cases: MutableList<RpCaseRecord> = seed.getAsJsonArray("cases").map { gson.fromJson(it, RpCaseRecord::class.java) }.toMutableList()
    /** RpAdv objects. */
    val ads: JsonArray = seed.getAsJsonArray("ads")
    /** The comment orders (KVN): value 1 newest first, 2 most agreed first. */
    val sorts: JsonArray = seed.getAsJsonArray("sorts")
}

val Store.rp: Rp
    get() = area("rp") {
        Rp(JsonParser.parseString(Store::class.java.getResourceAsStream("seed-rp.json")!!.reader(Charsets.UTF_8).use { it.readText() }).asJsonObject)
    }

private fun seconds() = System.currentTimeMillis() / 1000

private fun <T> List<T>.page(req: Request): List<T> {
    val limit = req.int("limit", 20)
    return drop((req.int("page", 1) - 1) * limit).take(limit)
}

/** "刚刚", "N分钟前", "N小时前", "N天前". */
private fun timeDiff(time: Long): String {
    val diff = seconds() - time
    return when {
        diff < 60 -> "刚刚"
        diff < 3600 -> "${diff / 60}分钟前"
        diff < 86400 -> "${diff / 3600}小时前"
        else -> "${diff / 86400}天前"
    }
}

fun Backend.rpRoutes() {
    fun author(id: Int) = store.user(id.toString())

    fun brief(post: RpPost): JsonObject = gson.toJsonTree(post).asJsonObject.apply {
        val user = author(post.user_id)
        addProperty("nick_name", user?.nick_name.orEmpty())
        addProperty("avatar", user?.avatar.orEmpty())
        addProperty("gender", user?.gender.orEmpty())
        addProperty("age", user?.age?.toIntOrNull() ?: 0)
        addProperty("vip_level", user?.vip_level?.toIntOrNull() ?: 0)
        addProperty("comment_count", store.rp.comments.count { it.safe_id == post.id }.toString())
    }

    fun case(case: RpCaseRecord): JsonObject = gson.toJsonTree(case).asJsonObject.apply {
        addProperty("nick_name", author(case.user_id)?.nick_name.orEmpty())
    }

    post("api/safe/getExposureList") { req -> ok(store.rp.posts.sortedByDescending { it.create_time }.page(req).map(::brief)) }

    // each read counts
    get("api/safe/details") { req ->
        val post = store.rp.posts.firstOrNull { it.id.toString() == req.param("id") } ?: return@get fail("内容不存在")
        post.visits_count++
        ok(brief(post).apply {
            addProperty("comment_count", store.rp.comments.count { it.safe_id == post.id })
            addProperty("visits_count", post.visits_count.toString())
        })
    }

    get("api/safe/sort_filter") { ok(store.rp.sorts) }

    post("api/safe/get_comment") { req ->
        val comments = store.rp.comments.filter { it.safe_id.toString() == req.param("id") }
        val sorted = if (req.int("sort_type", 1) == 2) comments.sortedByDescending { it.agree_count } else comments.sortedByDescending { it.create_time }
        ok(sorted.page(req).map { comment ->
            val user = author(comment.user_id)
            gson.toJsonTree(comment).asJsonObject.apply {
                addProperty("nick_name", user?.nick_name.orEmpty())
                addProperty("avatar", user?.avatar.orEmpty())
                addProperty("time_diff", timeDiff(comment.create_time))
            }
        })
    }

    post("api/safe/get_top_ads") { req -> ok(store.rp.ads.toList().page(req)) }

    post("api/safe/get_succ_list") { req ->
        ok(store.rp.cases.filter { it.status == 3 }.sortedByDescending { it.succ_time }.page(req).map(::case))
    }

    post("api/safe/get_users_list") { req ->
        val user = req.user ?: return@post loggedOut()
        ok(store.rp.cases.filter { it.user_id.toString() == user.id }.sortedByDescending { it.create_time }.page(req).map(::case))
    }

    // img: the uploaded images' URLs joined with ","
    post("api/safe/create") { req ->
        val user = req.user ?: return@post loggedOut()
        val case = RpCaseRecord(
            id = (store.rp.cases.maxOfOrNull { it.id } ?: 0) + 1,
            user_id = user.id.toInt(),
            website = req.param("website").orEmpty(),
            website_url = req.param("website_url").orEmpty(),
            reason = req.param("reason").orEmpty(),
            description = req.param("content").orEmpty(),
            submit_num = req.param("submit_num")?.toFloatOrNull() ?: 0f,
            safe_img = req.param("img").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() },
            create_time = seconds(),
        )
        store.rp.cases += case
        ok(case(case))
    }
}
