// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// Accounts and the task center: SMS/email codes, login, register, password, bind phone, profile, contacts, daily tasks.
// Sent codes are kept in state (codes) instead of going out by SMS or mail; awards seeded from seed-account.json.
package backend

import java.time.LocalDate
import kotlin.reflect.KMutableProperty1

/** One user's task day; the stages are reset when a new day starts (checkin_continuous runs on across days). */
class TaskDay(var date: String = "", var last_checkin: String = "", var continuous: Int = 0,
              var share_stage: Int = 0, var chat_stage: Int = 0, var gift_stage: Int = 0, var watch_stage: Int = 0)

class ContactRow(val contact: String = "", val type: Int = 0)

class Account(
    val contacts: List<ContactRow> = emptyList(),
    val checkin_awards: List<Int> = emptyList(),
    val watch_award: Int = 0,
    val share_award: Int = 0,
    val chat_award: Int = 0,
    val gift_award: Int = 0,
) {
    /** The last code sent to a phone or an email. */
    val codes = HashMap<String, String>()
    /** The invite code a new account was registered with, by its id. */
    val invites = HashMap<String, String>()
    val tasks = HashMap<String, TaskDay>()
}

val Store.account: Account
    get() = area("account") {
        Store::class.java.getResourceAsStream("seed-account.json")!!.reader(Charsets.UTF_8).use { gson.fromJson(it, Account::class.java) }
    }

private fun Store.sendCode(to: String?): Reply {
    if (to.isNullOrEmpty()) return fail("请输入手机号或邮箱")
    account.codes[to] = (100000..999999).random().toString()
    return ok(mapOf("status" to 0))
}

private fun Store.codeOk(to: String?, code: String?) = !code.isNullOrEmpty() && account.codes[to] == code

private fun today() = LocalDate.now().toString()

private fun Store.taskDay(user: User): TaskDay = account.tasks.getOrPut(user.id) { TaskDay() }.apply {
    if (date != today()) {
        date = today()
        share_stage = 0; chat_stage = 0; gift_stage = 0; watch_stage = 0
    }
    if (last_checkin != today() && last_checkin != LocalDate.now().minusDays(1).toString()) continuous = 0
}

private fun Store.giftSentToday(user: User): Boolean {
    val start = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()
    return live.gift_logs.any { it.uid == user.id && it.time >= start }
}

/** Adds the award to the user's gold and answers TaskCheck. */
private fun award(user: User, award: Int, continuous: Int = 0): Reply {
    user.gold += award
    return ok(mapOf("award" to award, "continuous" to continuous))
}

// login and the email routes take the app's platform in login_platform
fun Backend.accountRoutes() {
    post("api/user/sendCode") { req -> store.sendCode(req.param("mobile")) }
    post("api/user/send_email") { req -> store.sendCode(req.param("email")) }

    post("api/user/login") { req ->
        if (req.param("login_platform").isNullOrEmpty()) return@post fail("缺少登录平台")
        val user = store.login(req.param("account"), req.param("pwd")) ?: return@post fail("账号或密码错误")
        ok(user.json())
    }

    post("api/user/regist") { req ->
        val phone = req.param("account")
        if (!store.codeOk(phone, req.param("smscode"))) return@post fail("验证码错误")
        val user = store.register(phone = phone, password = req.param("pwd").orEmpty()) ?: return@post fail("该手机号已注册")
        req.param("invite_code")?.takeIf { it.isNotEmpty() }?.let { store.account.invites[user.id] = it }
        ok(store.issueToken(user).json())
    }

    post("api/user/changePwd") { req ->
        val phone = req.param("account")
        if (!store.codeOk(phone, req.param("smscode"))) return@post fail("验证码错误")
        val user = store.findByPhone(phone) ?: return@post fail("该手机号未注册")
        user.password = req.param("pwd")
        ok(user.json(false))
    }

    post("api/user/email_register") { req ->
        if (req.param("login_platform").isNullOrEmpty()) return@post fail("缺少登录平台")
        val email = req.param("email")
        if (!store.codeOk(email, req.param("verify_code"))) return@post fail("验证码错误")
        val user = store.register(email = email, password = "") ?: return@post fail("该邮箱已注册")
        // the app reads account as the bound phone: an email account has none until it binds one
        user.account = null
        ok(store.issueToken(user).json())
    }

    post("api/user/email_login") { req ->
        if (req.param("login_platform").isNullOrEmpty()) return@post fail("缺少登录平台")
        val email = req.param("email")
        if (!store.codeOk(email, req.param("verify_code"))) return@post fail("验证码错误")
        val user = store.findByEmail(email) ?: return@post fail("该邮箱未注册")
        ok(store.issueToken(user).json())
    }

    post("api/User/bindPhone") { req ->
        val user = req.user ?: return@post loggedOut()
        val phone = req.param("mobile")
        if (!store.codeOk(phone, req.param("smscode"))) return@post fail("验证码错误")
        if (store.findByPhone(phone) != null) return@post fail("该手机号已绑定")
        user.phone = phone
        user.account = phone
        req.param("pwd")?.takeIf { it.isNotEmpty() }?.let { user.password = it }
        ok()
    }

    post("api/User/editUserInfo") { req ->
        val user = req.user ?: return@post loggedOut()
        val profile = user.profile ?: Profile(uid = user.id).also { user.profile = it }
        req.param("nick_name")?.let { user.nick_name = it }
        req.param("avatar")?.let { user.avatar = it }
        req.param("photos")?.let { profile.photos = it }
        user.gender = req.param("gender"); profile.gender = user.gender
        user.age = req.param("age"); profile.age = user.age
        user.city = req.param("city"); profile.city = user.city
        user.signature = req.param("signature"); profile.signature = user.signature
        profile.height = req.param("height")
        profile.weight = req.param("weight")
        profile.constellation = req.param("constellation")
        profile.career = req.param("career")
        ok()
    }

    get("api/user/get_contact") { ok(store.account.contacts) }

    // TaskInfo: today's check-in and claimed stages; award.gift_award 1 once a gift was sent today
    post("api/task/getTaskInfo") { req ->
        val user = req.user ?: return@post loggedOut()
        val day = store.taskDay(user)
        ok(mapOf(
            "checkin" to if (day.last_checkin == today()) 1 else 0,
            "checkin_continuous" to day.continuous,
            "stages" to mapOf("share_stage" to day.share_stage, "chat_stage" to day.chat_stage,
                "gift_stage" to day.gift_stage, "watch_stage" to day.watch_stage),
            "award" to mapOf("gift_award" to if (store.giftSentToday(user)) 1 else 0),
        ))
    }

    post("api/task/checkin") { req ->
        val user = req.user ?: return@post loggedOut()
        val day = store.taskDay(user)
        if (day.last_checkin == today()) return@post fail("今日已签到")
        day.continuous++
        day.last_checkin = today()
        val awards = store.account.checkin_awards
        award(user, awards[(day.continuous - 1).coerceAtMost(awards.size - 1)], day.continuous)
    }

    // stage: the watch stages (30 minutes each, 0..10) the app counted; each new stage earns watch_award
    post("api/task/getWatchLiveAward") { req ->
        val user = req.user ?: return@post loggedOut()
        val day = store.taskDay(user)
        val stage = req.int("stage").coerceAtMost(10)
        if (stage <= day.watch_stage) return@post fail("暂无可领取的奖励")
        val count = stage - day.watch_stage
        day.watch_stage = stage
        award(user, count * store.account.watch_award)
    }

    // a task claimed once a day: [stage] 1 once claimed; [refusal] a reason the user can't claim yet, or null
    fun dailyAward(path: String, stage: KMutableProperty1<TaskDay, Int>, amount: () -> Int, refusal: (User) -> String? = { null }) =
        post(path) { req ->
            val user = req.user ?: return@post loggedOut()
            val day = store.taskDay(user)
            if (stage.get(day) == 1) return@post fail("奖励已领取")
            refusal(user)?.let { return@post fail(it) }
            stage.set(day, 1)
            award(user, amount())
        }

    dailyAward("api/task/getShareAward", TaskDay::share_stage, { store.account.share_award })
    dailyAward("api/task/getChatAward", TaskDay::chat_stage, { store.account.chat_award })
    dailyAward("api/task/getSendGiftAward", TaskDay::gift_stage, { store.account.gift_award }) {
        if (store.giftSentToday(it)) null else "请先赠送礼物"
    }
}
