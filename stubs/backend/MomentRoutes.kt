// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// Moments: feeds, like, collect, publish (reviewed later: status 0), comments, paid-video unlock; seeded from seed-moments.json.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** A moment; status "1" approved, "0" waiting for review, "2" refused. */
class Moment(
    var id: String = "",
    var uid: String = "",
    var type: String = "1",
    var title: String = "",
    var image_url: String = "",
    var video_url: String = "",
    var status: String = "1",
    var unlock_price: Int = 0,
    var create_time: String = now(),
    var likes: MutableSet<String> = mutableSetOf(),
    var collectors: MutableSet<String> = mutableSetOf(),
    var unlockers: MutableSet<String> = mutableSetOf(),
)

/** A comment; a reply names its root comment and the user it answers. */
class MomentComment(
    var id: String = "",
    var momentid: String = "",
    var uid: String = "",
    var content: String = "",
    var rootid: String = "",
    var touid: String = "",
    var create_time: String = now(),
    var likes: MutableSet<String> = mutableSetOf(),
)

class Moments(seed: JsonObject) {
    val moments: MutableList<Moment> = seed.getAsJsonArray("moments").map { gson.fromJson(it, Moment::class.java) }.toMutableList()
    val comments: MutableList<MomentComment> = seed.getAsJsonArray("comments").map { gson.fromJson(it, MomentComment::class.java) }.toMutableList()
    private var lastId = (moments.map { it.id } + comments.map { it.id }).maxOf { it.toInt() }
    fun nextId() = (++lastId).toString()
}

val Store.moments: Moments
    get() = area("moments") {
        Moments(JsonParser.parseString(Store::class.java.getResourceAsStream("seed-moments.json")!!.reader(Charsets.UTF_8).use { it.readText() }).asJsonObject)
    }

fun Backend.momentRoutes() {
    fun Request.page(list: List<Moment>): List<JsonObject> {
        val size = int("size", 20)
        return list.drop((int("page", 1) - 1) * size).take(size).map { trend(it, user?.id) }
    }

    // newest first
    fun approved() = store.moments.moments.filter { it.status == "1" }.asReversed()

    post("api/Moment/getHotList") { req -> ok(req.page(approved().sortedByDescending { it.likes.size })) }
    post("api/Moment/getAttentList") { req ->
        val user = req.user ?: return@post loggedOut()
        val follows = store.social.follows.filter { it.fansid == user.id }.map { it.anchorid }
        ok(req.page(approved().filter { it.uid in follows }))
    }
    post("api/Moment/search") { req -> ok(req.page(approved().filter { it.title.contains(req.param("keyword").orEmpty()) })) }
    post("api/Moment/getListByUser") { req -> ok(req.page(approved().filter { it.uid == req.param("authorid") })) }
    post("api/User/myMoment") { req ->
        val user = req.user ?: return@post loggedOut()
        ok(req.page(store.moments.moments.filter { it.uid == user.id && it.status == req.param("status") }.asReversed()))
    }
    post("api/Moment/getCollection") { req ->
        val user = req.user ?: return@post loggedOut()
        ok(req.page(store.moments.moments.filter { user.id in it.collectors }.asReversed()))
    }

    post("api/Moment/likeMoment") { req ->
        val user = req.user ?: return@post loggedOut()
        val moment = store.moments.moments.firstOrNull { it.id == req.param("momentid") } ?: return@post fail("动态不存在")
        if (!moment.likes.remove(user.id)) moment.likes += user.id
        ok(mapOf("like_count" to moment.likes.size))
    }
    post("api/Moment/collectMoment") { req ->
        val user = req.user ?: return@post loggedOut()
        val moment = store.moments.moments.firstOrNull { it.id == req.param("momentid") } ?: return@post fail("动态不存在")
        if (req.param("type") == "1") moment.collectors += user.id else moment.collectors -= user.id
        ok()
    }
    post("api/Moment/unlockMoment") { req ->
        val user = req.user ?: return@post loggedOut()
        val moment = store.moments.moments.firstOrNull { it.id == req.param("momentid") } ?: return@post fail("动态不存在")
        if (user.id in moment.unlockers) return@post ok()
        if (user.gold < moment.unlock_price) return@post fail("金币不足")
        user.gold -= moment.unlock_price
        moment.unlockers += user.id
        ok()
    }
    post("api/Moment/publish") { req ->
        val user = req.user ?: return@post loggedOut()
        val moment = Moment(
            id = store.moments.nextId(), uid = user.id, type = req.param("type").orEmpty(), title = req.param("title").orEmpty(),
            image_url = req.param("image_url").orEmpty(), video_url = req.param("video_url").orEmpty(), status = "0",
            unlock_price = req.int("unlock_price"),
        )
        when {
            moment.type == "1" && moment.title.isBlank() -> return@post fail("请输入动态内容")
            moment.type == "2" && moment.image_url.isBlank() -> return@post fail("请选择图片")
            moment.type == "3" && moment.video_url.isBlank() -> return@post fail("请选择视频")
        }
        store.moments.moments += moment
        ok()
    }

    // comments and replies of a moment in the order written, after the comment lastid
    post("api/Moment/getComments") { req ->
        val after = req.param("lastid")?.toIntOrNull() ?: 0
        val all = store.moments.comments.filter { it.momentid == req.param("momentid") }
        ok(all.filter { it.id.toInt() > after }.take(req.int("size", 20)).map { comment(it, all, req.user?.id) })
    }
    post("api/Moment/likeComment") { req ->
        val user = req.user ?: return@post loggedOut()
        val comment = store.moments.comments.firstOrNull { it.id == req.param("commentid") } ?: return@post fail("评论不存在")
        if (!comment.likes.add(user.id)) return@post fail("已赞")
        ok(mapOf("like_count" to comment.likes.size))
    }
    post("api/Moment/publishComment") { req ->
        val user = req.user ?: return@post loggedOut()
        val moment = store.moments.moments.firstOrNull { it.id == req.param("momentid") } ?: return@post fail("动态不存在")
        val content = req.param("content").orEmpty()
        if (content.isBlank()) return@post fail("请输入评论内容")
        val comment = MomentComment(store.moments.nextId(), moment.id, user.id, content, req.param("rootid").orEmpty(), req.param("touid").orEmpty())
        store.moments.comments += comment
        ok(comment(comment, store.moments.comments, user.id))
    }
}

/** A moment as the app's Trend reads it, for the viewer [me]. */
private fun Backend.trend(m: Moment, me: String?): JsonObject = JsonObject().apply {
    listOf("id" to m.id, "uid" to m.uid, "type" to m.type, "title" to m.title, "image_url" to m.image_url,
        "video_url" to m.video_url, "create_time" to m.create_time).forEach { (k, v) -> addProperty(k, v) }
    addProperty("like_count", m.likes.size)
    addProperty("liked", flag(me in m.likes))
    addProperty("comment_count", store.moments.comments.count { it.momentid == m.id })
    addProperty("collected", flag(me in m.collectors))
    addProperty("unlocked", flag(m.unlock_price == 0 || me == m.uid || me in m.unlockers))
    addProperty("unlock_price", m.unlock_price)
    add("user", store.user(m.uid)?.json(false))
}

/** A comment as the app's MomentDetail reads it. */
private fun Backend.comment(c: MomentComment, all: List<MomentComment>, me: String?): JsonObject = JsonObject().apply {
    listOf("id" to c.id, "uid" to c.uid, "content" to c.content, "create_time" to c.create_time).forEach { (k, v) -> addProperty(k, v) }
    addProperty("like_count", c.likes.size)
    addProperty("liked", flag(me in c.likes))
    addProperty("reply_count", all.count { it.rootid == c.id })
    add("user", store.user(c.uid)?.json(false))
    add("touser", store.user(c.touid)?.json(false))
}

private fun flag(b: Boolean) = if (b) "1" else "0"
