/*
 * Robolectric tests that drive the phone login, phone registration, password reset, email login,
 * email registration and phone binding screens against the test store behind the app's requests.
 * Each test opens an activity, types into its fields, clicks, then waits for a toast, for the
 * activity to finish or for Global's token and user info to change. Verification codes are never
 * typed from the screen: codeFor reads whatever the store recorded for the phone or email after a
 * send. Global and the store carry the logged-in user and accounts from each step of a test to the
 * next.
 */
package com.zendeno.live.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import backend.account
import com.talvolix.app.Global
import com.talvolix.ui.activity.EmailRegisterActivity
import com.talvolix.ui.fragment.EmailLoginActivity
import com.talvolix.ui.fragment.LoginActivity
import com.talvolix.ui.fragment.RegisterActivity
import com.zendeno.live.R
import com.zendeno.live.ui.act.BindPhoneActvity
import com.zendeno.live.ui.act.PersonalInformationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import testsupport.app
import testsupport.click
import testsupport.intent
import testsupport.latestToast
import testsupport.next
import testsupport.open
import testsupport.screen
import testsupport.text
import testsupport.textOf
import testsupport.type
import java.time.Duration

class AccountTest : AppTest() {

    /**
     * Blocks until the store has a code recorded for this phone or email, so it must come after
     * the click that asks for a code; calling it first waits for a send that never happens.
     */
    private fun codeFor(to: String): String {
        waitUntil { store.account.codes[to] != null }
        return store.account.codes[to]!!
    }

    @Test
    fun phoneLoginRefusesAnEmptyPhoneShowsTheServersMessageAndClosesOnceLoggedIn() {
        // The forgot-password link must open RegisterActivity with TYPE set to the reset mode, not
        // the register mode.
        val login = open<LoginActivity>(intent<LoginActivity>())
        login.click(R.id.forge_password)
        val forgot = login.next()
        assertEquals("RegisterActivity" to RegisterActivity.TYPE_FORGE_PASSWORD, forgot.screen() to forgot.getIntExtra("TYPE", 0))

        // A password with no phone number is refused locally with the Enter_phone_number toast,
        // before any request.
        login.type(R.id.pwd_et, "123456")
        login.click(R.id.login_button)
        assertEquals(app.getString(R.string.Enter_phone_number), latestToast())

        login.type(R.id.phone_number_et, "13800000000")
        login.type(R.id.pwd_et, "654321")
        login.click(R.id.login_button)
        // The server's refusal arrives asynchronously, so the test waits for its message rather
        // than asserting at once.
        waitUntil { latestToast() == "账号或密码错误" }
        assertFalse(login.isFinishing || Global.hasToken())

        // "123456" is the password this seeded number accepts; success stores the account's token
        // in Global and loads its seeded nickname.
        login.type(R.id.pwd_et, "123456")
        login.click(R.id.login_button)
        waitUntil { login.isFinishing }
        assertEquals(store.findByPhone("13800000000")!!.token, Global.userToken)
        assertEquals("球迷小王", Global.userInfo.nick_name)
    }

    @Test
    fun phoneRegisterChecksItsFieldsCountsDownAndTakesTheInviteCodeFromTheClipboard() {
        val reg = open<RegisterActivity>(intent<RegisterActivity>("TYPE" to RegisterActivity.TYPE_REGISTER))
        // A seven-digit number is rejected before the request, and a valid number with no code
        // gives Complete_Information.
        reg.type(R.id.phone_number, "1390000")
        reg.click(R.id.next_tv)
        assertEquals("请输入正确的手机号码", latestToast())
        reg.type(R.id.phone_number, "13900000008")
        reg.type(R.id.pwd_et, "pass88")
        reg.click(R.id.next_tv)
        assertEquals(app.getString(R.string.Complete_Information), latestToast())

        reg.click(R.id.verification_code)
        val code = codeFor("13900000008")
        // Once the send completes the button is disabled and shows a two-digit countdown; idling
        // the main looper past 61 seconds re-enables it with the Send_code text.
        waitUntil { !reg.findViewById<android.view.View>(R.id.verification_code).isEnabled }
        assertTrue(reg.textOf(R.id.verification_code).matches(Regex("\\d\\d")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(reg.findViewById<android.view.View>(R.id.verification_code).isEnabled)
        assertEquals(app.getString(R.string.Send_code), reg.textOf(R.id.verification_code))

        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "NI_AB12"))
        // The clipboard holds "NI_AB12" and the invite recorded for the new user is "AB12", so
        // registration reads the code after the prefix from the clipboard.
        reg.type(R.id.verification_code_et, code)
        reg.click(R.id.next_tv)
        waitUntil { reg.isFinishing }
        val user = store.findByPhone("13900000008")!!
        assertEquals("AB12", store.account.invites[user.id])
        assertEquals(user.token, Global.userToken)
        assertEquals("pass88", user.password)
    }

    @Test
    fun forgottenPasswordIsChangedWithTheSmsCode() {
        val reg = open<RegisterActivity>(intent<RegisterActivity>("TYPE" to RegisterActivity.TYPE_FORGE_PASSWORD))
        assertEquals(app.getString(R.string.Change_password), reg.textOf(R.id.tvTitlePage))
        reg.type(R.id.phone_number, "13800000000")
        reg.click(R.id.verification_code)
        // The extra "9" makes the code wrong, so the reset must fail with the server's message and
        // leave the screen open.
        reg.type(R.id.verification_code_et, codeFor("13800000000") + "9")
        waitUntil { !reg.findViewById<android.view.View>(R.id.verification_code).isEnabled }
        reg.type(R.id.pwd_et, "abcdef")
        reg.click(R.id.next_tv)
        // the server's message shows before the app handles the failure, which closes the loading dialog
        waitUntil { latestToast() == "验证码错误" && ShadowDialog.getLatestDialog()?.isShowing == false }
        assertFalse(reg.isFinishing)

        // Resubmitting with the stored code succeeds, after which the old password no longer logs
        // in and the new one does.
        reg.type(R.id.verification_code_et, store.account.codes["13800000000"]!!)
        reg.click(R.id.next_tv)
        waitUntil { reg.isFinishing }
        assertNull(store.login("13800000000", "123456"))
        assertNotNull(store.login("13800000000", "abcdef"))
    }

    @Test
    fun emailLoginSendsACodeLogsInAndOffersPhoneLogin() {
        val login = open<EmailLoginActivity>(intent<EmailLoginActivity>())
        // The phone-login link must open LoginActivity.
        login.text(app.getString(R.string.Login_with_mobile_phone)).performClick()
        assertEquals("LoginActivity", login.next().screen())

        // "anchor@" fails the email check, so no code is sent until the address is valid.
        login.type(R.id.phone_number_et, "anchor@")
        login.click(R.id.verification_code)
        assertEquals("请输入正确的邮箱地址", latestToast())
        login.type(R.id.phone_number_et, "anchor@example.com")
        login.click(R.id.verification_code)
        login.type(R.id.verification_code_et, codeFor("anchor@example.com"))
        waitUntil { !login.findViewById<android.view.View>(R.id.verification_code).isEnabled }
        login.click(R.id.login_button)
        waitUntil { login.isFinishing }
        // The seeded email account is user "10002" with that nickname.
        assertEquals("10002" to "解说阿强", Global.userId to Global.userInfo.nick_name)
    }

    @Test
    fun emailRegisterNeedsTheCodeAndClosesOnceLoggedIn() {
        val reg = open<EmailRegisterActivity>(intent<EmailRegisterActivity>())
        reg.type(R.id.phone_number_et, "newfan@example.com")
        // Submitting before a code is requested is refused with Complete_Information.
        reg.click(R.id.next_tv)
        assertEquals(app.getString(R.string.Complete_Information), latestToast())
        reg.click(R.id.verification_code)
        reg.type(R.id.verification_code_et, codeFor("newfan@example.com"))
        reg.click(R.id.next_tv)
        waitUntil { reg.isFinishing }
        assertEquals(store.findByEmail("newfan@example.com")!!.id, Global.userId)
        assertTrue(Global.hasToken())
    }

    @Test
    fun anAccountWithoutPhoneBindsOneFromItsProfile() {
        // Clearing the account field leaves an email-only user, which the profile shows with the
        // bind prompt instead of a number.
        store.register(email = "fan@example.com", password = "abc123")!!.account = null
        login("fan@example.com", "abc123")
        val info = open<PersonalInformationActivity>(intent<PersonalInformationActivity>())
        assertEquals("绑定手机号", info.textOf(R.id.tv_phone))
        info.click(R.id.tv_phone)
        val bind = open<BindPhoneActvity>(info.next().also { assertEquals("BindPhoneActvity", it.screen()) })

        // Asking for a code with an empty phone is refused before any request.
        bind.click(R.id.tv_getcode)
        assertEquals(app.getString(R.string.Enter_phone_number), latestToast())
        bind.type(R.id.et_phone, "13900000009")
        bind.click(R.id.tv_getcode)
        val code = codeFor("13900000009")
        waitUntil { !bind.findViewById<android.view.View>(R.id.tv_getcode).isEnabled }
        bind.type(R.id.et_code, code)
        bind.type(R.id.et_pwd, "bind99")
        bind.click(R.id.tv_submit)
        waitUntil { bind.isFinishing }
        assertEquals(app.getString(R.string.Bind_Success), latestToast())
        assertEquals("bind99", store.findByPhone("13900000009")!!.password)
        // After the bind screen closes, the profile refreshes asynchronously to show the bound
        // number.
        waitUntil { info.textOf(R.id.tv_phone) == "13900000009" }
    }
}
