// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// One HTTP server on 127.0.0.1 answers ApiService, RightsProtectionService, LVSService, ConfigService and the
// COS uploads; the app finds it through -Dlive.backend=http://127.0.0.1:<port>.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

/** An answer: HTTP code, content type and body. */
class Reply(val code: Int, val type: String, val body: ByteArray)

/** The app's envelope `{"status":0,"msg":"","data":…}`; data must not be null on success (ApiResponse.data is non-null). */
fun ok(data: Any = emptyMap<String, Any>()): Reply = envelope(0, "", data)

/** A failure the app toasts; data stays null so any ApiResponse<T> still parses. */
fun fail(msg: String, status: Int = 1): Reply = envelope(status, msg, null)

/** Status 2: MyInterceptor clears the stored token (logged out). */
fun loggedOut(): Reply = fail("请先登录", 2)

/** A plain JSON body without the envelope (e.g. json/config.json). */
fun json(data: Any): Reply = Reply(200, "application/json; charset=utf-8", gson.toJson(data).toByteArray())

private fun envelope(status: Int, msg: String, data: Any?): Reply {
    val body = JsonObject()
    body.addProperty("status", status)
    body.addProperty("msg", msg)
    if (data != null) body.add("data", gson.toJsonTree(data))
    return json(body)
}

/** One request: its form fields (form or JSON body), query, headers and the user its uid/token name. */
class Request(
    val method: String,
    val path: String,
    // The part of the path below a route ending in "/*", e.g. "<bucket>/<key>" for "cos/*".
    val rest: String,
    val headers: Headers,
    val query: Map<String, String>,
    val body: ByteArray,
    private val store: Store,
) {
    /** Fields of an application/x-www-form-urlencoded body (FormBody, @Field, @FieldMap), or the top-level fields of a JSON object body. */
    val form: Map<String, String> = parseBody()

    fun header(name: String): String? = headers.getFirst(name)

    /** A form field, else a query parameter. */
    fun param(name: String): String? = form[name] ?: query[name]

    fun int(name: String, default: Int = 0): Int = param(name)?.toIntOrNull() ?: default

    /** The whole body as JSON (for @Body JSON), or null. */
    fun json(): JsonElement? = runCatching { JsonParser.parseString(String(body)) }.getOrNull()

    /** MyInterceptor's headers first, then the form's uid/token fields. */
    val uid: String get() = header("uid").orEmpty().ifEmpty { param("uid").orEmpty() }
    val token: String get() = header("token").orEmpty().ifEmpty { param("token").orEmpty() }
    val platform: String get() = header("platform") ?: param("platform").orEmpty()

    /** The logged-in user of uid/token, or null (answer loggedOut()). */
    val user: User? by lazy { store.userByToken(uid, token) }

    private fun parseBody(): Map<String, String> {
        val type = header("Content-Type").orEmpty()
        if (type.contains("json")) {
            val obj = json()?.takeIf { it.isJsonObject }?.asJsonObject ?: return emptyMap()
            return obj.entrySet().associate { (k, v) -> k to if (v.isJsonPrimitive) v.asString else v.toString() }
        }
        // an uploaded file (the COS stand-in's PUT) is no form
        return if (type.isEmpty() || type.contains("form-urlencoded")) parseForm(String(body, Charsets.UTF_8)) else emptyMap()
    }
}

fun parseForm(text: String?): Map<String, String> =
    text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        val k = if (i < 0) it else it.substring(0, i)
        val v = if (i < 0) "" else it.substring(i + 1)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

/** The server: a routing table filled by the area files (fun Backend.xxxRoutes()). */
class Backend(val store: Store = Store()) {
    private val routes = HashMap<String, (Request) -> Reply>()
    private var server: HttpServer? = null

    /** http://127.0.0.1:<port>, the value of -Dlive.backend. */
    lateinit var url: String
        private set

    init {
        // the areas' routes, one line each
        coreRoutes()
        homeRoutes()
        momentRoutes()
        socialRoutes()
        liveRoutes()
        mallRoutes()
        rpRoutes()
        matchRoutes()
        accountRoutes()
    }

    // Paths as the services write them, with or without leading "/"; case does not matter; a path ending in "/*"
    // matches every path below it.
    fun post(path: String, handler: (Request) -> Reply) = route("POST", path, handler)
    fun get(path: String, handler: (Request) -> Reply) = route("GET", path, handler)
    fun put(path: String, handler: (Request) -> Reply) = route("PUT", path, handler)

    private fun route(method: String, path: String, handler: (Request) -> Reply) {
        routes["$method ${path.trim('/').lowercase()}"] = handler
    }

    fun start(port: Int = 0): Backend {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        url = "http://127.0.0.1:${http.address.port}"
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.path.trim('/')
        val key = "$method ${path.lowercase()}"
        var rest = ""
        val handler = routes[key] ?: routes.entries.firstOrNull { (k, _) ->
            k.endsWith("/*") && key.startsWith(k.dropLast(1))
        }?.let { (k, h) ->
            rest = path.substring(k.length - method.length - 2)
            h
        }
        val body = exchange.requestBody.readBytes()
        val reply = if (handler == null) {
            System.err.println("backend stand-in: no route for $method /$path")
            Reply(404, "application/json; charset=utf-8", gson.toJson(mapOf("status" to 404, "msg" to "no route: /$path")).toByteArray())
        } else try {
            val request = Request(method, path, rest, exchange.requestHeaders, parseForm(exchange.requestURI.rawQuery), body, store)
            synchronized(store) { handler(request) }
        } catch (e: Exception) {
            e.printStackTrace()
            fail(e.toString(), 500)
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
    }
}

/** Starts a server on 127.0.0.1 (port 0 = a free port, for tests); its url is the live.backend value. */
fun start(port: Int = 0): Backend = Backend().start(port)

/** Standalone run: port from the first argument, default 8080. */
fun main(args: Array<String>) {
    val backend = start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend stand-in on ${backend.url} (run the app with -Dlive.backend=${backend.url})")
}
