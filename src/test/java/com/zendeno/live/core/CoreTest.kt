/*
 * Checks the app-wide view model's network calls against the test backend. The calls covered are
 * the guest key, common config, banners, user refresh, image upload, and the interceptor's
 * handling of a rejected token. Each test starts a call on `appViewModel`, then waits with
 * `waitUntil` until the result shows in its LiveData or in `Global`.
 */
package com.zendeno.live.core

import androidx.lifecycle.viewModelScope
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTest
import testsupport.latestToast
import java.io.File

class CoreTest : AppTest() {

    @Test
    fun guestKeyIsApplied() {
        // A guest key sets a nickname made of a fixed prefix plus the last three characters of the
        // user id. It gives no login token.
        appViewModel.getTempUserKey()
        waitUntil { Global.userInfo.nick_name?.startsWith("游客A") == true }
        assertTrue(Global.userInfo.nick_name!!.endsWith(Global.userId.takeLast(3)))
        assertFalse(Global.hasToken())
    }

    @Test
    fun configArrives() {
        appViewModel.getCommonConfig()
        waitUntil { appViewModel.systemConfig.value != null }
        assertEquals("live-uploads", Global.systemConfig.config.cosBucket)
    }

    @Test
    fun configIsNullWhenTheServerIsUnreachable() {
        stopBackend()
        var answered = false
        // Any emission counts, including the null posted when the request fails.
        appViewModel.systemConfig.observeForever { answered = true }
        appViewModel.getCommonConfig()
        // Waits up to 15 seconds, so the connection to the stopped backend has time to fail.
        waitUntil(15000) { answered }
        assertNull(appViewModel.systemConfig.value)
    }

    @Test
    fun bannersArrive() {
        appViewModel.getAdvBanner()
        waitUntil { appViewModel.bannerData.value != null }
        assertEquals(listOf("本周焦点战", "新用户签到送金币"), appViewModel.bannerData.value!!.map { it.title })
    }

    @Test
    fun loggedInUsersInfoRefreshes() {
        login()
        store.user(Global.userId)!!.nick_name = "新名字"
        appViewModel.updateUserInfo()
        waitUntil { appViewModel.mUserInfo.value?.nick_name == "新名字" }
        assertTrue(Global.hasToken())
    }

    @Test
    fun uploadedImageIsServedBack() {
        login()
        appViewModel.getCommonConfig()
        waitUntil { appViewModel.systemConfig.value != null }
        val file = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        var url: String? = null
        // `upLoadImage` suspends, so it runs in the view model's scope, and the test polls for its
        // result.
        appViewModel.viewModelScope.launch { url = appViewModel.upLoadImage(file.path) }
        waitUntil { url != null }
        // Fetches the returned URL with a plain OkHttp client. The bytes served back must equal
        // the four bytes written.
        val body = OkHttpClient().newCall(Request.Builder().url(url!!).build()).execute().body!!.bytes()
        assertArrayEquals(file.readBytes(), body)
    }

    @Test
    fun interceptorToastsFailuresAndLogsOutOnStatusTwo() {
        login()
        store.issueToken(store.user(Global.userId)!!) // the app's token stops working
        appViewModel.getUserInfo()
        // Waits for both effects of the rejected token: the token is cleared and a toast is shown.
        waitUntil { !Global.hasToken() && latestToast() != null }
        assertEquals("请先登录", latestToast())
    }
}
