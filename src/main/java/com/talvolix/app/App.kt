/*
 * Sets up the application in order. It first publishes the global Application and context, then
 * initialises MMKV, then creates the two shared view models before anything reads them. Then it
 * ties IM login to every change of the current user and starts the gift-package refresh. Last, it
 * fills the shared sensitive-word filter from a bundled asset, one trimmed word per line; a blank
 * line adds an empty word, which SensitiveFilter.filter skips.
 */
package com.talvolix.app

import android.app.Application
import com.talvolix.app.event.AppViewModel
import com.talvolix.app.event.EventViewModel
import com.talvolix.app.util.SensitiveFilter
import com.tencent.mmkv.MMKV
import me.hgj.jetpackmvvm.base.appContext

//全局共享的 ViewModel，在 App.onCreate 中（主线程）创建
lateinit var appViewModel: AppViewModel
    /**
     * Only this file can assign it, and it is assigned in App.onCreate, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private set

lateinit var eventViewModel: EventViewModel
    private set

// Java sees appViewModel as AppKt.getAppViewModel(); this is the same call for Kotlin callers.
@JvmName("appViewModelOf")
fun getAppViewModel() = appViewModel

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = this
        MMKV.initialize(this)
        appViewModel = AppViewModel()
        eventViewModel = EventViewModel()
        //IM 登录状态跟随当前用户（登录用户或游客）
        appViewModel.mUserInfo.observeForever(Global::timLogin)
        //每5分钟刷新礼包模块
        appViewModel.getPackageModuleRepeat()
        //敏感词库随应用发布，一行一词
        assets.open("sensitive_words.txt").bufferedReader().useLines { lines -> sensitiveFilter.words += lines.map(String::trim) }
    }

    companion object {
        lateinit var instance: App

        //敏感词过滤，聊天消息发送前使用
        val sensitiveFilter = SensitiveFilter()
    }
}
