// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// Social endpoints: follows and fans, user search, system messages, live records, room managers and muted
// users, rooms I manage, identity checks, friends; and the accounts the IM stand-in knows. State seeded from
// seed-social.json.
package backend

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserInfo
import java.util.function.Function

class Follow(val fansid: String = "", val anchorid: String = "", val create_time: String = now())
class SystemNotice(val id: Int = 0, val uid: String = "", val title: String = "", val content: String = "", val create_time: String = "")
class LiveLog(val id: String = "", val anchorid: String = "", val liveid: String = "", val title: String = "", val start_time: String = "", val end_time: String = "")
class RoomMgr(val id: String = "", val anchorid: String = "", val mgrid: String = "", val create_time: String = now())
class Ban(val anchorid: String = "", val userid: String = "")
class Friend(val uid: String = "", val friendid: String = "")
class IdentityAuth(val uid: String = "", val real_name: String = "", val id_num: String = "", val id_card_url: String = "", val create_time: String = now())

/** uid "" in a notice: sent to everyone. */
class Social(
    val follows: ArrayList<Follow> = ArrayList(),
    val notices: ArrayList<SystemNotice> = ArrayList(),
    val live_logs: ArrayList<LiveLog> = ArrayList(),
    val room_mgrs: ArrayList<RoomMgr> = ArrayList(),
    val bans: ArrayList<Ban> = ArrayList(),
    val identity_auths: ArrayList<IdentityAuth> = ArrayList(),
    val friends: ArrayList<Friend> = ArrayList(),
)

val Store.social: Social
    get() = area("social") {
        Store::class.java.getResourceAsStream("seed-social.json")!!.reader(Charsets.UTF_8).use { gson.fromJson(it, Social::class.java) }
    }

private fun <T> List<T>.page(req: Request): List<T> {
    val size = req.int("size", 20)
    return drop((req.int("page", 1) - 1) * size).take(size)
}

fun Backend.socialRoutes() {
    // the IM knows every account of this server, with its nick name and avatar, as the server imported it
    V2TIMManager.importedAccounts = Function { id -> store.user(id)?.let { V2TIMUserInfo().apply { nickName = it.nick_name; faceUrl = it.avatar } } }

    // AttentUser rows: the user as others see it, isattent "1" when the asking user follows it
    fun Store.attentUsers(ids: List<String>, me: User) = ids.mapNotNull { user(it) }.map { u ->
        u.json(false).apply { addProperty("isattent", if (social.follows.any { it.fansid == me.id && it.anchorid == u.id }) "1" else "0") }
    }

    post("api/Anchor/getAttentAnchors") { req ->
        val me = req.user ?: return@post loggedOut()
        ok(store.attentUsers(store.social.follows.filter { it.fansid == me.id }.map { it.anchorid }, me).page(req))
    }

    post("api/User/getFans") { req ->
        val me = req.user ?: return@post loggedOut()
        ok(store.attentUsers(store.social.follows.filter { it.anchorid == me.id }.map { it.fansid }, me).page(req))
    }

    post("api/Anchor/search") { req ->
        val me = req.user ?: return@post loggedOut()
        val keyword = req.param("keyword").orEmpty().trim()
        val ids = if (keyword.isEmpty()) emptyList() else store.users
            .filter { !it.guest && (it.id == keyword || it.nick_name.orEmpty().contains(keyword)) }.map { it.id }
        ok(store.attentUsers(ids, me).page(req))
    }

    // newest first; lastid: only those older than that one
    post("api/Message/getSystemMsg") { req ->
        val me = req.user ?: return@post loggedOut()
        val lastId = req.param("lastid")?.toIntOrNull()
        ok(store.social.notices.filter { (it.uid.isEmpty() || it.uid == me.id) && (lastId == null || it.id < lastId) }
            .sortedByDescending { it.id }.take(req.int("size", 20)))
    }

    post("api/User/getLiveLog") { req ->
        val me = req.user ?: return@post loggedOut()
        ok(store.social.live_logs.filter { it.anchorid == me.id }.sortedByDescending { it.start_time }.page(req))
    }

    // the managers of my room
    post("api/live/getMgrList") { req ->
        val me = req.user ?: return@post loggedOut()
        ok(store.social.room_mgrs.filter { it.anchorid == me.id }.page(req).map {
            gson.toJsonTree(it).asJsonObject.apply { add("user", store.user(it.mgrid)?.json(false)) }
        })
    }

    // type "1" makes mgrid a manager of my room, "0" unsets it
    post("api/live/setRoomMgr") { req ->
        val me = req.user ?: return@post loggedOut()
        val mgr = store.user(req.param("mgrid")) ?: return@post fail("用户不存在")
        val mgrs = store.social.room_mgrs
        mgrs.removeAll { it.anchorid == me.id && it.mgrid == mgr.id }
        if (req.param("type") == "1") mgrs += RoomMgr((mgrs.maxOfOrNull { it.id.toIntOrNull() ?: 0 } ?: 0).plus(1).toString(), me.id, mgr.id)
        ok()
    }

    // whether anchorid made me a manager of its room
    post("api/live/checkIsMgr") { req ->
        val me = req.user ?: return@post loggedOut()
        ok(store.social.room_mgrs.any { it.anchorid == req.param("anchorid") && it.mgrid == me.id })
    }

    post("api/User/getManagedRooms") { req ->
        val me = req.user ?: return@post loggedOut()
        ok(store.social.room_mgrs.filter { it.mgrid == me.id }.mapNotNull { store.user(it.anchorid)?.json(false) }.page(req))
    }

    post("api/live/getBannedUserList") { req ->
        req.user ?: return@post loggedOut()
        val anchorId = req.param("anchorid")
        ok(store.social.bans.filter { it.anchorid == anchorId }.mapNotNull { store.user(it.userid)?.json(false) }.page(req))
    }

    // type "1" mutes userid in anchorid's room, "0" lifts it; only that anchor or its managers may
    post("api/live/banUser") { req ->
        val me = req.user ?: return@post loggedOut()
        val anchorId = req.param("anchorid").orEmpty()
        val userId = req.param("userid").orEmpty()
        if (me.id != anchorId && store.social.room_mgrs.none { it.anchorid == anchorId && it.mgrid == me.id }) return@post fail("没有权限")
        store.user(userId) ?: return@post fail("用户不存在")
        store.social.bans.removeAll { it.anchorid == anchorId && it.userid == userId }
        if (req.param("type") == "1") store.social.bans += Ban(anchorId, userId)
        ok()
    }

    // my friends, as the server gives them
    post("api/user/getAdminFriend") { req ->
        val me = req.user ?: return@post loggedOut()
        ok(store.social.friends.filter { it.uid == me.id }.mapNotNull { store.user(it.friendid)?.json(false) }.page(req))
    }

    // id_card_url: front, back and in-hand photo URLs, comma-joined
    post("api/auth/identityAuth") { req ->
        val me = req.user ?: return@post loggedOut()
        val name = req.param("real_name").orEmpty().trim()
        val idNum = req.param("id_num").orEmpty().trim()
        val pics = req.param("id_card_url").orEmpty().split(",")
        if (name.isEmpty() || idNum.isEmpty() || pics.size != 3 || pics.any { it.isBlank() }) return@post fail("请填写完整的实名信息")
        store.social.identity_auths.removeAll { it.uid == me.id }
        store.social.identity_auths += IdentityAuth(me.id, name, idNum, pics.joinToString(","))
        ok()
    }
}
