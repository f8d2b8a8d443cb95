/*
 * Holds app-wide state in LiveData (current user, system config, banners, home data, gifts, last
 * sent gift) and starts the network calls that refill it. Most methods hand a suspend request to
 * the base view model's request or launchS, then send the outcome into one of these LiveData
 * fields or to a caller's callback. System config is read from the cache first, then refreshed
 * under a timeout and saved back when it changes. Image uploads first get temporary storage keys,
 * which are cached until they expire, then push the file to Tencent Cloud Object Storage and
 * report its URL.
 */
package com.talvolix.app.event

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
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.liteav.demo.play.bean.GiftData
import com.tencent.qcloud.core.task.RetryStrategy
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.launchS
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState
import unnamed.toStamp

/**
 * Keeps the cached storage keys private; all other state is exposed as LiveData that screens
 * observe.
 */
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
        // Prefers the cached signed-in user and falls back to the cached temp user, so observers
        // have a value before any request finishes; it may still be null.
        mUserInfo.value = CacheUtil.getUser() ?: CacheUtil.getTempUser()
    }

    //获取系统配置
    fun getCommonConfig() {
        // Runs inside a coroutine so the timeout below can suspend without blocking the caller.
        launchS {
            val sysConfig = CacheUtil.getSysConfig()
            // Waits up to 60000 ms when nothing is cached, since there is nothing to fall back to,
            // but only 3000 ms when a cached config exists; a timeout yields null.
            val config = withTimeoutOrNull((if (sysConfig == null) 60000L else 3000L)) {
                awaitCommonConfig()
            }
            // Writes the cache only when the fetched config differs from the cached one, so an
            // identical response skips the save.
            if (config != null && config != sysConfig) {
                CacheUtil.saveSysConfig(config)
            }
            // On timeout the cached config is posted instead; when neither exists, observers get
            // null.
            systemConfig.postValue(config ?: sysConfig)
        }
    }

    //获取临时用户key
    fun getTempUserKey() {
        // True when there is no user yet or the user reports empty, so a loaded user is never
        // replaced by a temp one.
        if (mUserInfo.value?.isEmpty() != false) {
            // Built from the current time through toStamp and a random value from 10 to 98, since
            // nextInt's upper bound is exclusive.
            val afterKey = System.currentTimeMillis().toStamp() + Random.nextInt(10, 99)
            // The server's temp user is stored with its id replaced by the locally built key sent
            // in the request.
            request({ fetchTempUserKey(afterKey) }, TempUserKeyApplier(afterKey), IgnoredTempUserKeyError)
        }
    }

    //更新用户信息
    fun updateUserInfo() {
        // Without a token there is no session to query, so the call is skipped.
        if (Global.hasToken())
            getUserInfo()
    }

    //获取用户信息
    fun getUserInfo() {
        request({ fetchUserInfo() }, UserInfoUpdater, IgnoredUserInfoError)
    }

    //获取管理好友数据
    fun getAdminFriend(callback: (ArrayList<User>) -> Unit) {
        // The caller's callback is only the success handler here; no failure handler is passed.
        request({ adminFriendRequest() }, callback)
    }

    //获取群组id
    fun getTenThGroupId(callback: (String) -> Unit) {
        request({ fetchTenThGroupId() }, callback)
    }

    //获取用户基本信息
    fun getUserBasicInfo(uid: String?, callback: (UserRegist) -> Unit) {
        request({ fetchUserBasicInfo(uid) }, UserBasicInfoCallback(callback))
    }

    //获取推广位
    fun getAdvBanner() {
        request({
            advBannerRequest()
        }, {
            // Assigns through value rather than postValue, unlike giftList and systemConfig.
            bannerData.value = it
        })
    }

    //获取首页推荐数据
    fun getHomePageData(page: Int, showLoading: Boolean) {
        request({
            // This form of request writes the ResultState into homeData, so observers see the
            // outcome through that field; showLoading controls the loading dialog.
            homePageDataRequest(page)
        }, homeData, showLoading)
        // Runs right after the request is started, not after it completes.
        isOpenMessageAdv()
    }

    /**
     * 每5分钟刷新一次礼包模块，无限循环
     */
    fun getPackageModuleRepeat() {
        launchS {
            // Each pass refreshes the package module and then waits 300000 ms; delay is a
            // suspension point, so cancelling the coroutine ends the loop there.
            for (index in 0 until Int.MAX_VALUE) {
                getPackageModule()
                delay(5 * 60 * 1000L)
            }
        }
    }

    //获取礼包模块
    fun getPackageModule() {
        // Either way the home page data is reloaded afterwards.
        request({ packageModuleRequest() }, ::packageModuleSuccess, ::packageModuleFailure)
    }

    //检查关注
    fun checkAttent(anchorid: String, callback: (Boolean) -> Unit) {
        request({ checkAttentRequest(anchorid) }, CheckAttentCallback(callback))
    }

    //关注主播
    fun attentAnchor(anchorid: String, attend: Boolean, callback: (Boolean) -> Unit) {
        request({ attentAnchorRequest(anchorid, attend) }, AttentAnchorSuccess(callback))
    }

    //获取礼物列表
    fun getGiftList(callback: (ArrayList<GiftData>) -> Unit) {
        // True when the list is null or empty, meaning nothing has been loaded; otherwise the
        // loaded list is reused without a request.
        if (giftList.value?.isNullOrEmpty() != false) {
            updateGiftList(callback = callback)
        } else {
            // Non-null and non-empty here, per the check above.
            callback(giftList.value!!)
        }
    }

    //更新礼物列表
    private fun updateGiftList(callback: (ArrayList<GiftData>) -> Unit = AppViewModelUpdateGiftListCallback) {
        request({
            giftListRequest()
        }, {
            // Observers and the caller receive the same fresh list, and later getGiftList calls
            // reuse it.
            giftList.postValue(it)
            callback(it)
        })
    }

    //发送礼物
    fun sendGift(count: String, anchorid: String, livetid: String, giftid: String) {
        // The 5-argument extension sends the request; only a result reaches observers.
        sendGift(count, anchorid, livetid, giftid) { it?.let(sendGift::postValue) }
    }

    //点赞动态
    fun likeMoment(momentid: String?, callback: (LikeCount?) -> Unit = NoOpLikeCountCallback) {
        // On failure the callback gets null, so callers always hear back.
        request({ sendMomentLike(momentid) }, LikeMomentSuccessCallback(callback), LikeMomentErrorCallback(callback))
    }

    //点赞动态评论
    fun likeMomentComment(commentid: String?, callback: (LikeCount?) -> Unit = NoOpLikeCommentCallback) {
        likeMomentCommentRequest(commentid, callback)
    }

    //点赞短片评论
    fun likeShortVideoComment(commentid: String?, callback: (LikeCount?) -> Unit = {}) {
        likeShortVideoCommentRequest(commentid, callback)
    }

    //收藏动态
    fun collectMoment(momentid: String?, collect: Boolean, callback: (Boolean) -> Unit = CollectMomentNoOp) {
        // false tells the caller the collect change failed.
        request({ collectMomentRequest(momentid, collect) }, CollectMomentSuccess(callback), CollectMomentFailure(callback), true, "收藏中")
    }

    //收藏短片视频
    fun shortCollect(videoid: String?, collect: Boolean, callback: (Boolean) -> Unit = {}) {
        shortCollectRequest(videoid, collect, callback)
    }

    //解锁动态
    fun unlockMoment(momentid: String?, callback: () -> Unit) {
        // The callback runs only on success.
        request({ unlockMomentRequest(momentid) }, AppViewModelUnlockMomentCallback(callback))
    }

    //tianyu渠道的直播间上报
    fun sportTianYuGa(roomNumber: String) {
        if ("heibaiCnl1" != "tianyu") {
            return
        }

        launchS({
            sportTianYuGaRequest(roomNumber)
        })
    }

    //是否打开服务消息广告
    private fun isOpenMessageAdv() {
        if ("heibaiCnl1" != "tianyu") {
            return
        }
        launchS {
            loadMessageAdv()
        }
    }

    /**
     * 上传图片到腾讯云
     */
    suspend fun upLoadImage(imagePath: String?): String? {
        // Keys are fetched when none are cached or the cached ones have expired (expiredTime is in
        // seconds). getTempKeysForCos stores them, so later uploads reuse them until then.
        val qCloudData = mQCloudData?.takeIf { it.expiredTime > System.currentTimeMillis() / 1000 } ?: getTempKeysForCos()
        // Resumes null when no keys could be obtained or the upload fails.
        return suspendCoroutine {
            // Without keys no upload is attempted, and the caller gets null.
            if (qCloudData == null) {
                it.resume(null)
                return@suspendCoroutine
            }
            // Goes through the app-wide appViewModel instance and the private overload below,
            // whose callback resumes this coroutine with the URL or null.
            appViewModel.upLoadImage(qCloudData, imagePath = imagePath, callback = AppViewModelUpLoadImageResume(it))
        }
    }

    /**
     * 获取腾讯云存储临时密钥数据
     */
    private suspend fun getTempKeysForCos(): QCloudData? {
        return suspendCoroutine {
            // Success stores the keys in mQCloudData before resuming, so the next upload reuses
            // them while expiredTime is still in the future.
            request({ tempKeysRequest() }, { data ->
                mQCloudData = data
                it.resume(data)
            }, { error ->
                tempKeysFailure(it, error)
            })
        }
    }

    private fun upLoadImage(
        qCloudData: QCloudData,
        imagePath: String?,
        callback: (String?) -> Unit
    ) {
        // Produces names such as IMG_ANDROID_<stamp>_4217; the random part runs from 0 to 99998 to
        // separate uploads that share a stamp.
        val name = "IMG_ANDROID_" + System.currentTimeMillis().toStamp() + "_" + Random.nextInt(
            0,
            99999
        )
        // Region, bucket and folder come from Global.systemConfig, not from this view model's
        // systemConfig LiveData.
        val appInfo = Global.systemConfig.config
        val regionStr = appInfo.cosRegion
        val bucket = appInfo.cosBucket
        // Uses HTTPS with a fail-fast retry strategy, so a failed upload is reported rather than
        // retried.
        val serviceConfig = CosXmlServiceConfig.Builder()
            .setRegion(regionStr)
            .isHttps(true)
            .setRetryStrategy(RetryStrategy.FAIL_FAST)
            .builder()
        // Credential fields may be null and are passed through as they are, along with the keys'
        // start and expiry times.
        val credentialProvider = MyCredentialProvider(
            qCloudData.credentials?.tmpSecretId,
            qCloudData.credentials?.tmpSecretKey,
            qCloudData.credentials?.sessionToken,
            qCloudData.expiredTime,
            qCloudData.startTime,
        )
        // A new service is built for each upload, so a changed region or new keys take effect on
        // the next call.
        val cosXmlService = CosXmlService(App.instance, serviceConfig, credentialProvider)
        // The object key is the folder plus the name, e.g.
        // "<cosFolderImage>/IMG_ANDROID_<stamp>_4217".
        val key = "${appInfo.cosFolderImage}/$name"
        // The local file at imagePath is the upload body; a null path is passed on unchanged.
        val putObjectRequest = PutObjectRequest(bucket, key, imagePath)
        // The upload reports the object's accessUrl, or null on failure.
        cosXmlService.putObjectAsync(putObjectRequest, AppViewModelUpLoadImageListener(callback))
    }

    //设置管理员
    fun setRoomMgr(mgrid: String?, type: Boolean, callback: (Any?) -> Unit) {
        // true means success and null failure.
        setRoomMgrRequest(mgrid, type, callback)
    }

    //禁止用户
    fun banUser(anchorid: String?, userid: String?, type: Int, callback: (Any?) -> Unit) {
        // true means success and null failure.
        request({ banUserRequest(userid, anchorid, type) }, BanUserSuccess(callback), BanUserFailure(callback))
    }

    //下注
    fun bet(guessid: String?, guess_value: String?, gold: Int, callback: (Any?) -> Unit) {
        // true means success and null failure.
        request({ betRequest(guessid, guess_value, gold) }, BetSuccess(callback), BetFailure(callback))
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
            callback: (MomentDetail?) -> Unit
    ) {
        // null on failure, so the callback always runs.
        publishCommentRequest(moment_id, content, rootid, tocommentid, touid, callback)
    }

    /**
     * 获取直播间信息
     */
    fun getLiveInfo(liveid: Long, callback: (LiveInfo?) -> Unit) {
        // null on failure, so the callback always runs.
        request({ liveInfoRequest(liveid) }, { liveInfoSuccess(callback, it) }, { liveInfoFailure(callback, it) })
    }

}
