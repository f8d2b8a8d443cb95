// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// Its state: seeded from seed.json (beside this file, on the test class path as backend/seed.json); reset() reseeds.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/** A user; the JSON names are UserRegist's. phone, email, password and guest stay on the server. */
class User(
    var id: String = "",
    var nick_name: String? = null,
    var account: String? = null,
    var avatar: String? = null,
    var token: String? = null,
    var gold: Int = 0,
    var diamond: Int = 0,
    var user_level: String? = "1",
    var anchor_level: String? = "0",
    var vip_level: String? = "0",
    var vip_date: String? = null,
    var is_anchor: String? = "0",
    var signature: String? = null,
    var gender: String? = null,
    var age: String? = null,
    var city: String? = null,
    var birthday: String? = null,
    var regist_time: String? = null,
    var last_login: String? = null,
    var attent_count: Int = 0,
    var fans_count: Int = 0,
    var show_more: Int = 0,
    var profile: Profile? = null,
    var phone: String? = null,
    var email: String? = null,
    var password: String? = null,
    var guest: Boolean = false,
) {
    /** The user as the app reads it (UserRegist); withToken = false for someone else's view. */
    fun json(withToken: Boolean = true): JsonObject = gson.toJsonTree(this).asJsonObject.apply {
        listOf("phone", "email", "password", "guest").forEach { remove(it) }
        if (!withToken) remove("token")
    }
}

/** The app's Profile. */
class Profile(
    var uid: String? = null,
    var age: String? = null,
    var gender: String? = null,
    var career: String? = null,
    var height: String? = null,
    var weight: String? = null,
    var city: String? = null,
    var birthday: String? = null,
    var constellation: String? = null,
    var signature: String? = null,
    var photos: String? = null,
)

/** An uploaded COS object. */
class Upload(val bytes: ByteArray, val type: String?)

fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

class Store {
    /** The seed file as read, for areas that seed their own state from it. */
    lateinit var seed: JsonObject
        private set
    val users = ArrayList<User>()
    /** UserConfig: {config{cos_region, cos_bucket, …}, launch_ad, live_category, user_tag} (the entity's @SerializedName keys). */
    var config = JsonObject()
    var banners = JsonArray()
    var packageModules = JsonArray()
    /** AdvBean of json/config.json. */
    var adv = JsonObject()
    /** COS objects by "<bucket>/<key>". */
    val uploads = LinkedHashMap<String, Upload>()
    private val areas = HashMap<String, Any>()

    init {
        reset()
    }

    /** Back to the seed: tests call it to start clean. */
    @Synchronized
    fun reset() {
        seed = JsonParser.parseString(seedText).asJsonObject
        users.clear()
        seed.getAsJsonArray("users")?.forEach { users += gson.fromJson(it, User::class.java) }
        config = seed.getAsJsonObject("config") ?: JsonObject()
        banners = seed.getAsJsonArray("banners") ?: JsonArray()
        packageModules = seed.getAsJsonArray("packageModules") ?: JsonArray()
        adv = seed.getAsJsonObject("adv") ?: JsonObject()
        uploads.clear()
        areas.clear()
    }

    /**
     * An area's own state, made on first use from the seed and dropped by reset(), e.g. in MallRoutes.kt:
     * `val Store.mall: Mall get() = area("mall") { seed -> Mall(seed) }`.
     * Synchronized: a test's first read and a request's may come at once, and both must get the one area.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> area(name: String, make: (JsonObject) -> T): T = areas.getOrPut(name) { make(seed) } as T

    fun user(id: String?): User? = users.firstOrNull { it.id == id }
    fun findByPhone(phone: String?): User? = users.firstOrNull { !phone.isNullOrEmpty() && it.phone == phone }
    fun findByEmail(email: String?): User? = users.firstOrNull { !email.isNullOrEmpty() && it.email.equals(email, true) }

    /** The user whose token this is (uid, when given, must match), or null: the app is then logged out. */
    fun userByToken(uid: String?, token: String?): User? {
        if (token.isNullOrEmpty()) return null
        return users.firstOrNull { it.token == token && (uid.isNullOrEmpty() || it.id == uid) }
    }

    /** Registered ids count up from the seed's (guests keep the app's long temp ids). */
    private fun nextId(): String {
        var id = (users.filter { !it.guest }.mapNotNull { it.id.toLongOrNull() }.maxOrNull() ?: 10000L) + 1
        while (user(id.toString()) != null) id++
        return id.toString()
    }

    /** A new account by phone or email; null when that phone or email is taken. */
    @Synchronized
    fun register(phone: String? = null, email: String? = null, password: String, nickName: String? = null): User? {
        if (findByPhone(phone) != null || findByEmail(email) != null) return null
        val id = nextId()
        val user = User(
            id = id, phone = phone, email = email, password = password, account = phone ?: email,
            nick_name = nickName ?: "用户$id", regist_time = now(), profile = Profile(uid = id),
        )
        users += user
        return user
    }

    /** Checks the password of the account (phone or email) and issues a token; null when they don't match. */
    @Synchronized
    fun login(account: String?, password: String?): User? {
        val user = findByPhone(account) ?: findByEmail(account) ?: return null
        if (password.isNullOrEmpty() || user.password != password) return null
        return issueToken(user)
    }

    /** A fresh token (the old one stops working). */
    @Synchronized
    fun issueToken(user: User): User {
        user.token = UUID.randomUUID().toString().replace("-", "")
        user.last_login = now()
        return user
    }

    /** The guest for the app's temp_uid (made on first ask); guests have no token. */
    @Synchronized
    fun guest(tempUid: String?): User {
        user(tempUid)?.let { if (it.guest) return it }
        val id = tempUid?.takeIf { it.isNotEmpty() && user(it) == null } ?: nextId()
        return User(id = id, nick_name = "游客" + id.takeLast(3), regist_time = now(), guest = true).also { users += it }
    }

    companion object {
        private val seedText: String by lazy {
            Store::class.java.getResourceAsStream("seed.json")!!.reader(Charsets.UTF_8).use { it.readText() }
        }
    }
}
