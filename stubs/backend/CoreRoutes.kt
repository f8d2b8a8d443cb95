// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// The core's endpoints: guest key, config, home banners, user info, home modules, COS keys and uploads, json/config.json.
package backend

import java.net.URLConnection
import java.util.UUID

/** The COS keys handed out: how long new ones live (seconds), and each session token's expiry. */
class CosKeys(var lifetime: Long = 1800) {
    val expiries = HashMap<String, Long>()
}

val Store.cosKeys: CosKeys get() = area("cosKeys") { CosKeys() }

fun Backend.coreRoutes() {
    post("api/user/getTempUserKey") { req -> ok(store.guest(req.param("temp_uid")).json()) }

    post("api/config/getCommonConfig") { ok(store.config) }

    post("api/Ads/getHomeScrollAd") { ok(store.banners) }

    post("api/User/getUserInfo") { req ->
        val user = req.user ?: return@post loggedOut()
        ok(user.json())
    }

    // the app asks for module id 1 and reads the first
    post("api/home/getPackageModule") { req ->
        val id = req.param("id")
        ok(store.packageModules.filter { id == null || it.asJsonObject["id"]?.asString == id })
    }

    // temporary keys for one upload session of this user
    post("api/Config/getTempKeysForCos") { req ->
        val user = req.user ?: return@post loggedOut()
        val start = System.currentTimeMillis() / 1000
        val token = UUID.randomUUID().toString()
        val expiry = start + store.cosKeys.lifetime
        store.cosKeys.expiries[token] = expiry
        ok(
            mapOf(
                "credentials" to mapOf(
                    "tmpSecretId" to "AKID" + user.id + UUID.randomUUID().toString().take(8),
                    "tmpSecretKey" to UUID.randomUUID().toString().replace("-", ""),
                    "sessionToken" to token,
                ),
                "startTime" to start,
                "expiredTime" to expiry,
            )
        )
    }

    // COS: PUT /cos/<bucket>/<key> stores the object (refused with keys past their expiry), GET serves it back
    put("cos/*") { req ->
        val expiry = store.cosKeys.expiries[req.header("x-cos-security-token")]
        if (expiry != null && expiry <= System.currentTimeMillis() / 1000) return@put Reply(403, "text/plain", "ExpiredToken".toByteArray())
        store.uploads[req.rest] = Upload(req.body, req.header("Content-Type"))
        Reply(200, "text/plain", ByteArray(0))
    }
    get("cos/*") { req ->
        val upload = store.uploads[req.rest] ?: return@get Reply(404, "text/plain", "no such object".toByteArray())
        val type = URLConnection.guessContentTypeFromName(req.rest)
            ?: URLConnection.guessContentTypeFromStream(upload.bytes.inputStream())
            ?: upload.type
            ?: "application/octet-stream"
        Reply(200, type, upload.bytes)
    }

    // ConfigService: the chat-room ad, a bare AdvBean
    get("json/config.json") { json(store.adv) }
}
