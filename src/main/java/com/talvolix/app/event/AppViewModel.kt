package com.talvolix.app.event

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.talvolix.app.App
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.util.CacheUtil
import com.zendeno.live.model.entity.Banners
import com.zendeno.live.model.entity.Gold
import com.zendeno.live.model.entity.HomeRecommendData
import com.zendeno.live.model.entity.LikeCount
import com.zendeno.live.model.entity.LiveInfo
import com.zendeno.live.model.entity.MomentDetail
import com.zendeno.live.model.entity.QCloudData
import com.zendeno.live.model.entity.User
import com.zendeno.live.model.entity.UserConfig
import com.zendeno.live.model.entity.UserRegist
import com.zendeno.live.util.MyCredentialProvider
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.cos.xml.model.`object`.PutObjectResult
import com.tencent.liteav.demo.play.bean.GiftData
import com.tencent.qcloud.core.task.RetryStrategy
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.launchS
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState
import unnamed.toStamp

class AppViewModel : BaseViewModel() {

    /**
     * 腾讯云存储临时密钥数据
     */
    private var mQCloudData: QCloudData? = null

    //用户信息
    val mUserInfo = MutableLiveData<UserRegist>()

    //系统配置
    val systemConfig = MutableLiveData<UserConfig?>()
    //获取广告横幅
    val bannerData = MutableLiveData<ArrayList<Banners>>()

    //首页推荐数据
    val homeData = MutableLiveData<ResultState<HomeRecommendData>>()

    //礼物列表
    val giftList = MutableLiveData<ArrayList<GiftData>>()

    //赠送的礼物
    val sendGift = MutableLiveData<Gold>()

    init {
        // Prefers the logged-in user, then the temp user. Both can be absent, leaving the value
        // null.
        mUserInfo.value = CacheUtil.getUser() ?: CacheUtil.getTempUser()
    }

    //获取系统配置
    fun getCommonConfig() {
        launchS {
            val sysConfig = CacheUtil.getSysConfig()
            // Waits up to 60 s when no config is cached, since nothing else can be shown, but only
            // 3 s when a cached copy exists to fall back on. A timeout or a failed request both
            // give null.
            val config = withTimeoutOrNull((if (sysConfig == null) 60000L else 3000L)) {
                suspendCancellableCoroutine<UserConfig?> { continuation ->
                    request({
                        apiService.getAppCommonConfig()
                    }, {
                        continuation.resume(it)
                    }, {
                        continuation.resume(null)
                    })
                }
            }
            // Writes to the cache only when the fetched config differs by equals() from the cached
            // one. A null result never overwrites the cache.
            if (config != null && config != sysConfig) {
                CacheUtil.saveSysConfig(config)
            }
            // Falls back to the cached config, so observers can still receive null when there is
            // neither a cache nor a response.
            systemConfig.postValue(config ?: sysConfig)
        }
    }

    //获取临时用户key
    fun getTempUserKey() {
        // True when there is no user or the user reports isEmpty(). A fetched or cached user skips
        // the request.
        if (mUserInfo.value?.isEmpty() != false) {
            // Timestamp string plus a random two-digit suffix from 10 to 98, since the upper bound
            // is exclusive.
            val afterKey = toStamp(System.currentTimeMillis()) + Random.nextInt(10, 99)
            request({
                apiService.getTempUserKey(afterKey)
            }, {
                // The server's temp user is stored with its userid replaced by the locally built
                // key sent in the request.
                CacheUtil.saveTempUser(it.apply {
                    userid = afterKey
                })
            }, {
                Log.e("信息", "获取userid错误")
            })
        }
    }

    //更新用户信息
    fun updateUserInfo() {
        // Without a token the user-info request is skipped.
        if (Global.hasToken())
            getUserInfo()
    }

    //获取用户信息
    fun getUserInfo() {
        request({
            apiService.getUserInfo()
        }, {
            CacheUtil.saveUser(it)
        }, {
            Log.d("获取用户信息", it.errorMsg)
        })
    }

    //获取管理好友数据
    fun getAdminFriend(callback: (ArrayList<User>) -> Unit) {
        request({
            apiService.getAdminFriend()
        }, {
            callback(it)
        })
    }

    //获取群组id
    fun getTenThGroupId(callback: (String) -> Unit) {
        request({
            apiService.getTenTfGroupId()
        }, {
            callback(it)
        })
    }

    //获取用户基本信息
    fun getUserBasicInfo(uid: String?, callback: (UserRegist) -> Unit) {
        request({
            apiService.getUserBasicInfo(uid = uid)
        }, {
            callback(it)
            // Posted after the callback has run.
            EventBus.post(Message.EVENT_USER_INFO)
        })
    }

    //获取推广位
    fun getAdvBanner() {
        request({
            apiService.signalBanner()
        }, {
            bannerData.value = it
        })
    }

    //获取首页推荐数据
    fun getHomePageData(page: Int, showLoading: Boolean) {
        request({
            apiService.getHomePageData(page)
        }, homeData, showLoading)
        // Runs on every home page request, whatever page is asked for.
        isOpenMessageAdv()
    }

    /**
     * 每5分钟刷新一次礼包模块，无限循环
     */
    fun getPackageModuleRepeat() {
        launchS {
            // Each pass waits 300000 ms (5 min). The loop ends only when the launching scope is
            // cancelled, and every call starts another loop.
            for (index in 0 until Int.MAX_VALUE) {
                getPackageModule()
                delay(5 * 60 * 1000L)
            }
        }
    }

    //获取礼包模块
    fun getPackageModule() {
        request({ apiService.getPackageModule() }, {
            // A hidden flag or a failed request both hide the bar, so it shows only on a
            // successful response with show set.
            if (!it.show) {
                EventBus.post(Global.App.HIDE_FROZEN_BAR)
            } else {
                EventBus.post(Global.App.SHOW_FROZEN_BAR)
            }
        }, {
            EventBus.post(Global.App.HIDE_FROZEN_BAR)
        })
    }

    //检查关注
    fun checkAttent(anchorid: String, callback: (Boolean) -> Unit) {
        request({
            apiService.checkAttent(anchorid)
        }, {
            callback(it.isfollowed)
        })
    }

    //关注主播
    fun attentAnchor(anchorid: String, attend: Boolean, callback: (Boolean) -> Unit) {
        request({
            apiService.attendAnchor(anchorid, attend)
        }, {
            callback(true)
        })
    }

    //获取礼物列表
    fun getGiftList(callback: (ArrayList<GiftData>) -> Unit) {
        // Fetches when the cached list is null or empty. Otherwise the callback runs at once with
        // the cached list.
        if (giftList.value?.isNullOrEmpty() != false) {
            updateGiftList(callback = callback)
        } else {
            callback(giftList.value!!)
        }
    }

    //更新礼物列表
    private fun updateGiftList(callback: (ArrayList<GiftData>) -> Unit = {}) {
        request({
            apiService.getGiftList()
        }, {
            // postValue updates giftList later, so the callback gets the fetched list directly
            // instead of reading giftList.value.
            giftList.postValue(it)
            callback(it)
        })
    }

    //发送礼物
    fun sendGift(count: String, anchorid: String, livetid: String, giftid: String) {
        request({
            apiService.sendGift(count, anchorid, livetid, giftid)
        }, {
            sendGift.postValue(it)
        })
    }

    //点赞动态
    fun likeMoment(momentid: String?, callback: (LikeCount) -> Unit = {}) {
        request({
            apiService.like(momentid)
        }, {
            EventBus.post(Message.MOMENT_LIKE)
            callback(it)
        }, {
            // On failure the callback gets an empty LikeCount(), so callers always hear back.
            callback(LikeCount())
        })
    }

    //点赞动态评论
    fun likeMomentComment(commentid: String?, callback: (LikeCount) -> Unit = {}) {
        request({
            apiService.likeCommit(commentid)
        }, {
            EventBus.post(Message.MOMENT_LIKE_COMMENT)
            callback(it)
        }, {
            callback(LikeCount())
        })
    }

    //点赞短片评论
    fun likeShortVideoComment(commentid: String?, callback: (LikeCount) -> Unit = {}) {
        request({
            apiService.likeShortComment(commentid)
        }, {
            EventBus.post(Message.MOMENT_LIKE_COMMENT)
            callback(it)
        }, {
            // true and the text are passed to request to show a loading hint while liking.
            callback(LikeCount())
        }, true, "点赞中")
    }

    //收藏动态
    fun collectMoment(momentid: String?, collect: Boolean, callback: (Boolean) -> Unit = {}) {
        request({
            apiService.collectMoment(momentid, collect)
        }, {
            EventBus.post(Message.MOMENT_COLLECT)
            callback(true)
        }, {
            // false tells the caller the collect change failed. No event is posted then.
            callback(false)
        }, true, "收藏中")
    }

    //收藏短片视频
    fun shortCollect(videoid: String?, collect: Boolean, callback: (Boolean) -> Unit = {}) {
        request({
            apiService.shortCollect(videoid, collect)
        }, {
            EventBus.post(Message.SHORT_COLLECT)
            callback(true)
        }, {
            callback(false)
        }, true, "收藏中")
    }

    //解锁动态
    fun unlockMoment(momentid: String?, callback: () -> Unit) {
        request({
            apiService.buyVideoMoment(momentid)
        }, {
            // Posted only on success so the balance is reloaded after the purchase.
            EventBus.post(Message.BALANCE_UPDATE)
            callback()
        })
    }

    //tianyu渠道的直播间上报
    fun sportTianYuGa(roomNumber: String) {
        if ("heibaiCnl1" != "tianyu") {
            return
        }

        launchS({
            amendment?.postStimulateReport(roomNumber)
        })
    }

    //是否打开服务消息广告
    private fun isOpenMessageAdv() {
        if ("heibaiCnl1" != "tianyu") {
            return
        }
        launchS {
            amendment?.isOpenMessageAdv()
        }
    }

    /**
     * 上传图片到腾讯云
     */
    suspend fun upLoadImage(imagePath: String?): String? {
        // Keys are fetched only when none are cached. getTempKeysForCos stores them, so later
        // uploads reuse them.
        val qCloudData = mQCloudData ?: getTempKeysForCos()
        // Resumes null only when no keys could be obtained. An upload failure resumes with "" from
        // the onFail branch.
        return suspendCoroutine {
            if (qCloudData == null) {
                it.resume(null)
                return@suspendCoroutine
            }
            appViewModel.upLoadImage(qCloudData, imagePath = imagePath, callback = { bucket ->
                it.resume(bucket)
            })
        }
    }

    /**
     * 获取腾讯云存储临时密钥数据
     */
    private suspend fun getTempKeysForCos(): QCloudData? {
        return suspendCoroutine {
            request({
                apiService.getTempKeysForCos()
            }, { data ->
                mQCloudData = data
                it.resume(data)
            }, { error ->
                it.resume(null)
            })
        }
    }

    private fun upLoadImage(
        qCloudData: QCloudData,
        imagePath: String?,
        callback: (String) -> Unit
    ) {
        // Random suffix from 0 to 99998 keeps names apart within one timestamp.
        val name = "IMG_ANDROID_" + toStamp(System.currentTimeMillis()) + "_" + Random.nextInt(
            0,
            99999
        )
        val appInfo = Global.systemConfig.config
        val regionStr = appInfo.cosRegion
        val bucket = appInfo.cosBucket
        val serviceConfig = CosXmlServiceConfig.Builder()
            .setRegion(regionStr)
            .isHttps(true)
            .setRetryStrategy(RetryStrategy.FAIL_FAST)
            .builder()
        val credentialProvider = MyCredentialProvider(
            qCloudData.credentials?.tmpSecretId,
            qCloudData.credentials?.tmpSecretKey,
            qCloudData.credentials?.sessionToken,
            qCloudData.expiredTime,
            qCloudData.startTime,
        )
        // A new service is built per upload with the current keys and region from
        // Global.systemConfig.
        val cosXmlService = CosXmlService(App.getInstance(), serviceConfig, credentialProvider)
        val key = "${appInfo.cosFolderImage}/$name"
        val putObjectRequest = PutObjectRequest(bucket, key, imagePath)
        cosXmlService.putObjectAsync(putObjectRequest, object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                // A result of another type gives a null accessUrl.
                val uploadResult = result as? PutObjectResult
                callback("https://${uploadResult?.accessUrl ?: ""}")
            }

            override fun onFail(
                request: CosXmlRequest?,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                // Failure reports "" instead of a URL, then shows a toast asking the user to pick
                // the image again.
                callback("")
                ToastUtil.showToast("头像上传不成功，请点击头像选择图片。")
            }

        })
    }

    //设置管理员
    fun setRoomMgr(mgrid: String?, type: Boolean, callback: (Any?) -> Unit) {
        // null means success. On failure the server's error message is passed instead.
        request({ apiService.roomSetMgr(mgrid, type) }, {
            callback(null)
        }, {
            callback(it.errorMsg)
        })
    }

    //禁止用户
    fun banUser(anchorid: String?, userid: String?, type: Int, callback: (Any?) -> Unit) {
        request({ apiService.banUser(userid, anchorid, type) }, {
            callback(null)
        }, {
            callback(it.errorMsg)
        })
    }

    //下注
    fun bet(guessid: String?, guess_value: String?, gold: Int, callback: (Any?) -> Unit) {
        request({
            apiService.bet(guessid, guess_value, gold)
        }, {
            callback(null)
        }, {
            callback(it.errorMsg)
        })
    }

    /**
     * 发布评论动态的
     */
    fun publishComment(
            moment_id: String?,
            content: String?,
            rootid: String?,
            tocommentid: String?,
            touid: String?,
            callback: (MomentDetail) -> Unit
    ) {
        request({
            apiService.publishMomentComment(
                    moment_id,
                    content,
                    rootid,
                    tocommentid,
                    touid
            )
        }, {
            callback(it)
        }, {
            // An empty MomentDetail() on failure, so the callback always runs.
            callback(MomentDetail())
        })
    }

    /**
     * 获取直播间信息
     */
    fun getLiveBena(liveid: Long, callback: (LiveInfo) -> Unit) {
        request({
            apiService.getLiveInfo(liveid)
        }, {
            callback(it)
        }, {
            // An empty LiveInfo() on failure, so the callback always runs.
            callback(LiveInfo())
        })
    }

}
