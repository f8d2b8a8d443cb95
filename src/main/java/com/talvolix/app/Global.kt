/*
 * Holds app-wide state that any code can read. The current user and the system config are read
 * live from appViewModel, and when those are absent they fall back to cached copies and then to
 * shared empty objects, so readers never get null. User changes are saved through CacheUtil and
 * then published by setUser to mUserInfo. App observes mUserInfo with timLogin, so each user
 * change also logs the IM SDK in or out and updates imLogin. Daily task flags are kept per user
 * and per date.
 */
package com.talvolix.app

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.talvolix.app.network.ApiService
import com.talvolix.app.util.CacheUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.zendeno.live.model.entity.AdvBean
import com.zendeno.live.model.entity.MyTaskBean
import com.zendeno.live.model.entity.PackageModule
import com.zendeno.live.model.entity.TaskCheck
import com.zendeno.live.model.entity.UserConfig
import com.zendeno.live.model.entity.UserRegist
import unnamed.safeToInt
import unnamed.toDateYMD

/**
 * 全局数据：当前用户、系统配置、礼包模块、IM 登录状态等
 */
object Global {

    //没有登录用户也没有游客信息时使用的同一个空用户
    private val emptyUser = UserRegist()
    private val emptyConfig = UserConfig()

    //当前用户（登录用户或游客）
    val userInfo: UserRegist get() = appViewModel.mUserInfo.value ?: emptyUser
    val userId: String get() = userInfo.id
    /**
     * A missing token reads as empty, so hasToken is false both when there is no user and when the
     * user has no token.
     */
    val userToken: String get() = userInfo.token.orEmpty()
    fun hasToken() = userToken.isNotEmpty()

    //系统配置：最新获取的，其次缓存的
    val systemConfig: UserConfig get() = appViewModel.systemConfig.value ?: CacheUtil.getSysConfig() ?: emptyConfig

    //首页推荐的分类，来自礼包模块
    var category = ""
    val packageModule = MutableLiveData<PackageModule?>()

    //聊天室广告
    var advBean: AdvBean.MessageAdv? = null

    //已登录 IM 的用户 id，未登录为空串
    val imLogin = MutableLiveData("")

    val months = (1..12).mapTo(arrayListOf()) { "${it}月" }
    val stars = listOf("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座")
    val gender = listOf("男", "女")

    //用户协议、隐私政策
    val privacyPage = ApiService.SERVER_URL.trimEnd('/') + ApiService.Privacy_1
    /**
     * trimEnd drops trailing slashes from SERVER_URL before the page path is appended.
     */
    val privacy2Page = ApiService.SERVER_URL.trimEnd('/') + ApiService.Privacy_2

    //保存登录用户并通知观察者（可在子线程调用）
    fun updateUserInfo(user: UserRegist) {
        CacheUtil.saveUser(user)
        setUser(user)
    }

    fun updateTempUserInfo(user: UserRegist) {
        CacheUtil.saveTempUser(user)
        setUser(user)
    }

    //退出登录：回到游客身份
    fun clearUserInfo() {
        CacheUtil.saveUser(null)
        // Logging out keeps the guest: the cached temp user becomes current, or emptyUser if no
        // temp user was saved.
        setUser(CacheUtil.getTempUser() ?: emptyUser)
    }

    /**
     * Changes gold on the current user object itself, then saves that object and publishes it
     * again.
     */
    fun updateUserInfoGold(gold: String) = updateUserInfo(userInfo.apply { this.gold = gold })

    //签到、领取任务奖励后加上奖励金币
    fun updateUserInfoGold(taskCheck: TaskCheck) =
        updateUserInfoGold((userInfo.gold.safeToInt() + taskCheck.award).toString())

    private fun setUser(user: UserRegist) {
        // LiveData.setValue may only be called on the main thread, so other threads use postValue,
        // which delivers the value later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            appViewModel.mUserInfo.value = user
        } else {
            appViewModel.mUserInfo.postValue(user)
        }
    }

    //以当前用户登录 IM；没有用户时退出
    fun timLogin(user: UserRegist?) {
        // An absent user or a user whose isEmpty() is true maps to an empty id. If that id equals
        // the SDK's current login user, nothing is done, so a repeated emission of the same user
        // does not log in again.
        val id = user?.takeUnless { it.isEmpty() }?.id.orEmpty()
        if (id == V2TIMManager.getInstance().loginUser.orEmpty()) return
        if (id.isEmpty()) return timLogout()
        V2TIMManager.getInstance().login(id, user?.txim_sign.orEmpty(), object : V2TIMCallback {
            override fun onSuccess() {
                // postValue works from whatever thread the SDK calls back on.
                imLogin.postValue(id)
            }

            override fun onError(code: Int, desc: String?) {
                // A failed login leaves imLogin empty, the same state as after a logout.
                imLogin.postValue("")
            }
        })
    }

    fun timLogout() {
        V2TIMManager.getInstance().logout(null)
        imLogin.postValue("")
    }

    //今日任务进度，按用户和日期保存
    fun getTaskBean(): MyTaskBean {
        val today = System.currentTimeMillis().toDateYMD()
        // A cached bean from another user or from an earlier day is ignored, so each day starts
        // with cleared flags.
        return CacheUtil.getTaskBean()?.takeIf { it.id == userId && it.date == today }
            ?: MyTaskBean().apply {
                id = userId
                date = today
            }
    }

    /**
     * Reads today's bean, sets one flag and saves the bean, so flags already set that day are
     * kept.
     */
    fun setDanmuSent() = CacheUtil.saveTaskBean(getTaskBean().apply { talk_type = 1 })

    fun setShared() = CacheUtil.saveTaskBean(getTaskBean().apply { share_type = 1 })

    fun getMomentShareUrl(id: String?) = systemConfig.config.shareMomentUrl + id.orEmpty()
}
