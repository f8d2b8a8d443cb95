/*
 * Declares the Retrofit service that maps each backend HTTP endpoint to a Kotlin suspend function,
 * and Retrofit generates the implementation at runtime. Every call suspends until the response
 * arrives and returns the parsed body as ApiResponse<T>, where T is the entity type for that
 * endpoint. Parameters reach the server in one of three ways: a prebuilt FormBody or RequestBody
 * passed as @Body, form fields built by Retrofit from @Field or @FieldMap under @FormUrlEncoded,
 * or a @Query value on a GET. Several endpoints have overloads that differ only in how those
 * parameters are supplied. The companion object holds paging constants and relative paths for web
 * pages.
 */
package com.talvolix.app.network

import com.talvolix.data.model.bean.ApiResponse
import com.zendeno.live.model.entity.Address
import com.zendeno.live.model.entity.AnchorHistory
import com.zendeno.live.model.entity.AnchorInfo
import com.zendeno.live.model.entity.AttentUser
import com.zendeno.live.model.entity.Attention
import com.zendeno.live.model.entity.Banners
import com.zendeno.live.model.entity.BroadcastBean
import com.zendeno.live.model.entity.CashOutHistory
import com.zendeno.live.model.entity.Comment
import com.zendeno.live.model.entity.Contact
import com.zendeno.live.model.entity.ContributeRank
import com.zendeno.live.model.entity.Gold
import com.zendeno.live.model.entity.GuessItem
import com.zendeno.live.model.entity.GuessLog
import com.zendeno.live.model.entity.HomeAd
import com.zendeno.live.model.entity.HomeRecommendData
import com.zendeno.live.model.entity.HotLive
import com.zendeno.live.model.entity.Invite
import com.zendeno.live.model.entity.LikeCount
import com.zendeno.live.model.entity.ListGood
import com.zendeno.live.model.entity.LiveInfo
import com.zendeno.live.model.entity.MatchData
import com.zendeno.live.model.entity.MatchList
import com.zendeno.live.model.entity.MatchOdd
import com.zendeno.live.model.entity.Matchevent
import com.zendeno.live.model.entity.MomentDetail
import com.zendeno.live.model.entity.OrderInfo
import com.zendeno.live.model.entity.PackageModule
import com.zendeno.live.model.entity.PersonalAnchorInfo
import com.zendeno.live.model.entity.ProfitLog
import com.zendeno.live.model.entity.QCloudData
import com.zendeno.live.model.entity.RoomManager
import com.zendeno.live.model.entity.ShopCategory
import com.zendeno.live.model.entity.ShortVideo
import com.zendeno.live.model.entity.StartLive
import com.zendeno.live.model.entity.Status
import com.zendeno.live.model.entity.SystemMeaasge
import com.zendeno.live.model.entity.TaskCheck
import com.zendeno.live.model.entity.TaskInfo
import com.zendeno.live.model.entity.TextliveData
import com.zendeno.live.model.entity.Trend
import com.zendeno.live.model.entity.User
import com.zendeno.live.model.entity.UserConfig
import com.zendeno.live.model.entity.UserInfo
import com.zendeno.live.model.entity.UserLevel
import com.zendeno.live.model.entity.UserRegist
import com.tencent.liteav.demo.play.bean.GiftData

import java.util.ArrayList
import java.util.HashMap

import okhttp3.FormBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 网络接口服务
 */
interface ApiService {

    /** 直播间接口*/


    /**
     * 按分类获取直播列表
     */
    @POST("api/live/getLivesByCategory")
    suspend fun getLivesByCategory(@Body body: RequestBody): ApiResponse<ArrayList<HotLive>>


    /**
     * 获取直播间  热门直播
     * size 条数
     * page 页码
     * uid
     * token
     */
    @FormUrlEncoded
    @POST("api/live/getHotLives")
    suspend fun getHotLives(
        @Field("size") size: Int,
        @Field("page") page: Int,
        @Field("uid") uid: String,
        @Field("token") token: String
    ): ApiResponse<ArrayList<HotLive>>

    /**
     * Same endpoint as the four-field overload above, but Retrofit writes each map entry as a form
     * field, turning each value into a string; an empty map posts an empty form, so any field the
     * server needs must be put in the map by the caller.
     */
    @FormUrlEncoded
    @POST("api/live/getHotLives")
    suspend fun getHotLives(@FieldMap map: HashMap<String, Any>): ApiResponse<ArrayList<HotLive>>

    @POST("api/live/getHotLives")
    suspend fun getHotLives(@Body body: FormBody): ApiResponse<ArrayList<HotLive>>

    /**
     * 获取系统消息
     */
    @POST("api/Message/getSystemMsg")
    suspend fun getSystemMsg(@Body body: FormBody): ApiResponse<ArrayList<SystemMeaasge>>

    /**
     * 作品搜索
     */
    @POST("/api/shortvideo/search")
    suspend fun searchShort(@Body body: FormBody): ApiResponse<ArrayList<ShortVideo>>

    /**
     * 添加作品收藏
     */
    @POST("api/Shortvideo/collect")
    suspend fun collectShortvideo(@Body body: RequestBody): ApiResponse<Any>

    /**
     * 获取用户喜欢的作品列表
     */
    @POST("/api/shortvideo/getListUserLike")
    suspend fun getUserLike(@Body body: FormBody): ApiResponse<ArrayList<ShortVideo>>

    /**
     * 获取短视频作品收藏列表
     */
    @POST("/api/shortvideo/getCollection")
    suspend fun getCollectionShort(@Body body: FormBody): ApiResponse<ArrayList<ShortVideo>>

    /**
     * 作品评论点赞
     */
    @POST("api/shortvideo/likeComment")
    suspend fun likeShortVideoComment(@Body body: RequestBody): ApiResponse<LikeCount>

    /**
     * 获取作品评论列表
     */
    @POST("api/shortvideo/getComments")
    suspend fun getComments(@Body body: RequestBody): ApiResponse<ArrayList<Comment>>

    /**
     * 获取我的作品列表
     */
    @POST("/api/User/myVideo")
    suspend fun getMyVideo(@Body body: FormBody): ApiResponse<ArrayList<ShortVideo>>

    /**
     * Posts to the short-video list-by-user endpoint, so the body must identify the user whose
     * works are wanted; the result is the same ShortVideo list type that getMyVideo returns.
     */
    @POST("/api/shortvideo/getListByUser")
    suspend fun getAnchorWorks(@Body body: FormBody): ApiResponse<ArrayList<ShortVideo>>

    /**
     * 获取直播列表
     */
    @POST("api/live/getLiveList")
    suspend fun getLiveList(@Body body: RequestBody): ApiResponse<ArrayList<HotLive>>

    /**
     * 搜索直播
     */
    @POST("/api/live/search")
    suspend fun searchLive(@Body body: FormBody): ApiResponse<ArrayList<HotLive>>

    /**
     * 获取首页滚动广告
     */
    @POST("api/Ads/getHomeScrollAd")
    suspend fun getHomeScrollAd(): ApiResponse<ArrayList<Banners>>

    /**
     * Body-carrying overload of the scroll-ad call; the no-argument overload above posts to the
     * same path with no parameters. Kotlin picks between them by whether an argument is passed.
     */
    @POST("api/Ads/getHomeScrollAd")
    suspend fun getHomeScrollAd(@Body body: FormBody): ApiResponse<ArrayList<Banners>>

    /**
     * 获取首页弹窗广告
     */
    @POST("/api/config/getHomePopAd")
    suspend fun getHomePopAd(): ApiResponse<HomeAd?>

    /**
     * 获取绑定的直播间
     */
    @POST("api/live/getBindLive")
    suspend fun getBindLive(@Body body: FormBody): ApiResponse<ArrayList<HotLive>>

    /**
     * 获取任务详情
     */
    @POST("/api/task/getTaskInfo")
    suspend fun getTaskInfo(@Body body: FormBody): ApiResponse<TaskInfo>

    /**
     * 签到
     */
    @POST("/api/task/checkin")
    suspend fun checkin(@Body body: FormBody): ApiResponse<TaskCheck>

    /**
     * 获取等级信息
     */
    @POST("api/user/getuserlevelinfo")
    suspend fun getuserlevelinfo(@Body body: FormBody): ApiResponse<UserLevel>

    /**
     * 创建直播
     */
    @POST("/api/Live/startLive")
    suspend fun startLive(@Body body: FormBody): ApiResponse<StartLive>

    /**
     * 结束直播
     */
    @POST("/api/Live/endLive")
    suspend fun endlive(@Body body: FormBody): ApiResponse<Any>

    /**
     * 获取直播记录
     */
    @POST("/api/User/getLiveLog")
    suspend fun livelog(@Body body: FormBody): ApiResponse<ArrayList<AnchorHistory>>

    /**
     * 获取主播基础信息
     */
    @POST("api/user/getUserBasicInfo")
    suspend fun getUserBasicInfo(@Body body: FormBody): ApiResponse<UserRegist>

    /**
     * 获取送礼物任务奖励
     */
    @POST("/api/task/getSendGiftAward")
    suspend fun getSendGiftAward(@Body body: FormBody): ApiResponse<TaskCheck>

    /**
     * 获取分享奖励
     */
    @POST("/api/task/getShareAward")
    suspend fun getShareAward(@Body body: FormBody): ApiResponse<TaskCheck>

    /**
     * 获取聊天任务奖励
     */
    @POST("/api/task/getChatAward")
    suspend fun getChatAward(@Body body: FormBody): ApiResponse<TaskCheck>

    /**
     * 获取观看直播奖励
     */
    @POST("/api/task/getWatchLiveAward")
    suspend fun getWatchLiveAward(@Body body: FormBody): ApiResponse<TaskCheck>

    /**
     * 获取直播间贡献榜
     */
    @POST("/api/live/getContributeRank")
    suspend fun getContributeRank(@Body body: RequestBody): ApiResponse<ArrayList<ContributeRank>>

    /**
     * 获取主播粉丝列表
     */
    @POST("/api/User/getFans")
    suspend fun getFans(@Body body: FormBody): ApiResponse<ArrayList<AttentUser>>

    /**
     * Lists the anchors that the user in the body follows, parsed into the same AttentUser type
     * that getFans and searchAnchor use.
     */
    @POST("/api/Anchor/getAttentAnchors")
    suspend fun getAttentAnchors(@Body body: FormBody): ApiResponse<ArrayList<AttentUser>>

    /**
     * 关注主播
     */
    @POST("/api/Anchor/attentAnchor")
    suspend fun attentAnchor(@Body body: FormBody): ApiResponse<Any>

    /**
     * 搜索主播
     */
    @POST("/api/Anchor/search")
    suspend fun searchAnchor(@Body body: FormBody): ApiResponse<ArrayList<AttentUser>>

    /**
     * Goes by its path, not its name: it calls getAnchorBasicInfo and returns AnchorInfo, while
     * getPersonalAnchorInfo below calls the getAnchorInfo path and returns PersonalAnchorInfo. A
     * change aimed at one of these paths has to be made on the method that actually targets it.
     */
    @POST("/api/Anchor/getAnchorBasicInfo")
    suspend fun getAnchorInfo(@Body body: RequestBody): ApiResponse<AnchorInfo>

    /**
     * Takes a FormBody, unlike getAnchorInfo above, which accepts any RequestBody.
     */
    @POST("/api/Anchor/getAnchorInfo")
    suspend fun getPersonalAnchorInfo(@Body body: FormBody): ApiResponse<PersonalAnchorInfo>

    /**
     * 获取广播
     */
    @POST("/api/live/getBroadcastList")
    suspend fun getBroadcastList(@Body body: FormBody): ApiResponse<ArrayList<BroadcastBean>>


    /**
     * 检查是否是房管
     */
    @POST("api/live/checkIsMgr")
    suspend fun checkIsMgr(@Body body: FormBody): ApiResponse<Any>

    /**
     * 检查是否关注主播
     */
    @POST("/api/Anchor/checkAttent")
    suspend fun checkAttent(@Body body: FormBody): ApiResponse<Attention>

    @POST("api/user/getTempUserKey")
    @FormUrlEncoded
    suspend fun getTempUserKey(@Field("temp_uid") uid: String): ApiResponse<UserRegist>

    /**
     * 获取礼物列表
     */
    @POST("/api/Gift/getGiftList")
    suspend fun getGiftList(@Body body: FormBody): ApiResponse<ArrayList<GiftData>>

    /**
     * 获取COS临时密钥
     */
    @POST("/api/Config/getTempKeysForCos")
    suspend fun getTempKeysForCos(@Body body: FormBody): ApiResponse<QCloudData>

    /**
     * 获取主播收益纪录
     */
    @POST("/api/agent/getProfitLog")
    suspend fun getProfitLog(@Body body: FormBody): ApiResponse<ArrayList<ProfitLog>>

    /**
     * 获取主播邀请记录
     */
    @POST("/api/agent/getInviteList")
    suspend fun getInviteList(@Body body: FormBody): ApiResponse<Invite>

    /**
     * 提现记录
     */
    @POST("/api/withdraw/withdrawlog")
    suspend fun withdrawlog(@Body body: FormBody): ApiResponse<ArrayList<CashOutHistory>>

    /**
     * 代理提现记录
     */
    @POST("/api/agent/withdrawlog")
    suspend fun withdrawlog_agent(@Body body: FormBody): ApiResponse<ArrayList<CashOutHistory>>

    /**
     * 用户登录
     */
    @POST("/api/user/login")
    suspend fun userLogin(@Body body: RequestBody): ApiResponse<UserRegist>

    /**
     * 修改密码
     */
    @POST("/api/user/changePwd")
    suspend fun changePwd(@Body body: RequestBody): ApiResponse<UserRegist>

    /**
     * 用户注册
     */
    @POST("/api/user/regist")
    suspend fun userRegist(@Body body: RequestBody): ApiResponse<UserRegist>

    /**
     * 邮箱注册
     */
    @POST("/api/user/email_register")
    suspend fun email_register(@Body body: RequestBody): ApiResponse<UserRegist>

    /**
     * 邮箱登录
     */
    @POST("/api/user/email_login")
    suspend fun email_login(@Body body: RequestBody): ApiResponse<UserRegist>

    /**
     * 绑定手机号
     */
    @POST("/api/User/bindPhone")
    suspend fun bindPhone(@Body body: FormBody): ApiResponse<Any>

    /**
     * Login over a FormBody that returns the same UserRegist payload as userLogin and email_login,
     * so callers can handle every login result the same way.
     */
    @POST("/api/user/qqlogin")
    suspend fun qqlogin(@Body body: FormBody): ApiResponse<UserRegist>

    /**
     * 获取验证码
     */
    @POST("/api/user/sendCode")
    suspend fun getCode(@Body body: RequestBody): ApiResponse<Status>

    /**
     * 发送邮箱验证码
     */
    @POST("/api/user/send_email")
    suspend fun send_email(@Body body: FormBody): ApiResponse<Status>

    /**
     * 获取用户信息
     */
    @POST("/api/User/getUserInfo")
    suspend fun getUserInfo(@Body body: FormBody): ApiResponse<UserRegist>

    /**
     * 修改用户信息
     */
    @POST("api/User/editUserInfo")
    suspend fun editUserInfo(@Body body: FormBody): ApiResponse<Any>

    /**
     * Separate from getUserInfo: it calls the short-video user-info path and parses into UserInfo
     * rather than UserRegist, so the two results are not interchangeable.
     */
    @POST("/api/shortvideo/getUserInfo")
    suspend fun getShortUserInfo(@Body body: FormBody): ApiResponse<UserInfo>

    /**
     * 获取推荐视频
     */
    @POST("api/shortvideo/getRandomList")
    suspend fun getRandomList(@Body body: RequestBody): ApiResponse<ArrayList<ShortVideo>>

    /**
     * 获取首页数据
     */
    @FormUrlEncoded
    @POST("/api/home/getHomeData")
    suspend fun getRecommendList(@FieldMap map: HashMap<String, Any>): ApiResponse<HomeRecommendData>

    @POST("/api/home/getHomeData")
    suspend fun getRecommendList(@Body body: FormBody): ApiResponse<HomeRecommendData>

    /**
     * 获取首页模块
     */
    @FormUrlEncoded
    @POST("/api/home/getPackageModule")
    suspend fun getPackageModule(@FieldMap map: HashMap<String, Any>): ApiResponse<ArrayList<PackageModule>>

    /**
     * 获取配置
     */
    @POST("/api/config/getCommonConfig")
    suspend fun getCommonConfig(): ApiResponse<UserConfig>

    /**
     * Body-carrying overload of getCommonConfig; without an argument Kotlin resolves to the
     * parameterless version above.
     */
    @POST("/api/config/getCommonConfig")
    suspend fun getCommonConfig(@Body body: FormBody): ApiResponse<UserConfig>

    /**
     * Despite its name, it calls the config getadd path and returns a single Banners object, not
     * the list that the scroll-ad calls return.
     */
    @POST("api/config/getadd")
    suspend fun getUserPage(@Body body: FormBody): ApiResponse<Banners>

    /**
     * 亲密度总榜
     */
    @POST("api/Intimacy/getTotalIntimacyRank")
    suspend fun getTotalIntimacyRank(@Body body: RequestBody): ApiResponse<ArrayList<ContributeRank>>

    /**
     * 亲密度周榜
     */
    @POST("api/Intimacy/getWeekIntimacyRank")
    suspend fun getWeekIntimacyRank(@Body body: FormBody): ApiResponse<ArrayList<ContributeRank>>


    /**
     * 赛事接口
     * */

    //用户投注数据
    @POST("/api/guess/betList")
    suspend fun betList(@Body body: FormBody): ApiResponse<ArrayList<GuessLog>>

    //获取赛事竞猜
    @POST("/api/guess/getGuessByMatch")
    suspend fun getGuessByMatch(@Body body: FormBody): ApiResponse<ArrayList<GuessItem>>

    //竞猜
    @POST("api/guess/bet")
    suspend fun bet(@Body body: FormBody): ApiResponse<Any>

    /**
     * Collected moments come back as Trend items, the same type as the moment feeds below, so one
     * list display can show any of them.
     */
    @POST("/api/Moment/getCollection")
    suspend fun getCollection(@Body body: FormBody): ApiResponse<ArrayList<Trend>>

    /**
     * Calls the moment comments path; each comment is parsed as a MomentDetail, the same type
     * getMomentCommentReplys and publishComment return.
     */
    @POST("/api/Moment/getComments")
    suspend fun getMomentDetail(@Body body: FormBody): ApiResponse<ArrayList<MomentDetail>>

    //获取动态评论回复
    @POST("/api/Moment/getCommentReplys")
    suspend fun getMomentCommentReplys(@Body body: FormBody): ApiResponse<ArrayList<MomentDetail>>

    /**
     * Accepts any RequestBody and returns no typed data, so the caller learns only what
     * ApiResponse itself reports.
     */
    @POST("/api/Moment/collectMoment")
    suspend fun collectMoment(@Body body: RequestBody): ApiResponse<Any>

    /**
     * Returns LikeCount, the same type the two comment-like calls return, so callers can read the
     * updated count from the response.
     */
    @POST("/api/Moment/likeMoment")
    suspend fun likeMoment(@Body body: RequestBody): ApiResponse<LikeCount>

    /**
     * Moment feed for followed users; the body must carry whatever paging and identity fields the
     * server expects, since none are added here.
     */
    @POST("/api/Moment/getAttentList")
    suspend fun getMomentAttent(@Body body: FormBody): ApiResponse<ArrayList<Trend>>

    /**
     * Hot moment feed; it has the same request and result shape as getMomentAttent and differs
     * only in path.
     */
    @POST("/api/Moment/getHotList")
    suspend fun getMomentHot(@Body body: FormBody): ApiResponse<ArrayList<Trend>>

    /**
     * Returns the newly stored comment as one MomentDetail, so a caller can insert it into a list
     * loaded by getMomentDetail without reloading.
     */
    @POST("api/Moment/publishComment")
    suspend fun publishComment(@Body body: FormBody): ApiResponse<MomentDetail>

    /**
     * Moment search results share the Trend type with the feeds above.
     */
    @POST("/api/Moment/search")
    suspend fun searchMoment(@Body body: FormBody): ApiResponse<ArrayList<Trend>>

    //获取用户动态列表
    @POST("/api/Moment/getListByUser")
    suspend fun getListByUser(@Body body: FormBody): ApiResponse<ArrayList<Trend>>

    //点赞评论
    @POST("/api/Moment/likeComment")
    suspend fun likeComment(@Body body: RequestBody): ApiResponse<LikeCount>


    //获取我的动态列表
    @POST("/api/User/myMoment")
    suspend fun getMyTrendList(@Body body: FormBody): ApiResponse<ArrayList<Trend>>

    // 添加或取消关注 //
    @POST("/api/Football/attentMatch")
    suspend fun attentMatch(@Body body: FormBody): ApiResponse<Any>


    // 获取比赛赔率 //
    @POST("/api/Football/matchOdd")
    suspend fun getMatchOdd(@Body body: FormBody): ApiResponse<MatchOdd>

    /**
     * Events listed by date; the date must be given in the body, in the format the server expects.
     */
    @POST("/api/Football/getEventByDate")
    suspend fun getEventByDate(@Body body: FormBody): ApiResponse<ArrayList<Matchevent>>

    /**
     * Recommended matches come back as MatchList, the type shared with getDateMatch, searchMatch
     * and getAttentMatchlist.
     */
    @POST("/api/Football/getRecMatch")
    suspend fun getRecMatch(@Body body: FormBody): ApiResponse<ArrayList<MatchList>>

    // 获取关注的比赛列表 //
    @POST("/api/Football/getAttentMatchlist")
    suspend fun getAttentMatchlist(@Body body: FormBody): ApiResponse<ArrayList<MatchList>>

    // 获取图文直播 //
    @POST("/api/Football/getTliveData")
    suspend fun getTliveData(@Body body: FormBody): ApiResponse<ArrayList<TextliveData>>

    /**
     * Match search; the search terms are taken from the FormBody.
     */
    @POST("/api/Football/searchMatch")
    suspend fun searchMatch(@Body body: FormBody): ApiResponse<ArrayList<MatchList>>

    // 获取比赛数据 //
    @POST("/api/Football/getMatchData")
    suspend fun getMatchData(@Body body: FormBody): ApiResponse<ArrayList<MatchData>>

    //实时比赛概要
    @POST("/api/Football/getMatchInfo")
    suspend fun getMatchInfo(@Body body: FormBody): ApiResponse<MatchList>

    // 获取某天比赛数据  //
    @POST("/api/Football/getDateMatch")
    suspend fun getDateMatch(@Body body: FormBody): ApiResponse<ArrayList<MatchList>>

    //获取比赛相关主播
    @POST("/api/Football/getMatchAnchors")
    suspend fun getMatchAnchors(@Body body: FormBody): ApiResponse<ArrayList<UserRegist>>

    /**
     *打赏
     * **/

    //赠送礼物
    @POST("/api/Gift/sendGift")
    suspend fun sendGift(@Body body: FormBody): ApiResponse<Gold>

    //赠送礼物给管理员
    @POST("/api/Gift/sendGiftToAdmin")
    suspend fun sendGiftToAdmin(@Body body: FormBody): ApiResponse<Gold>


    /* *
    * 创建视频*/

    @POST("/api/shortvideo/publish")
    suspend fun publish(@Body body: RequestBody): ApiResponse<Any>

    /**
     * Overloads publish by parameter type, and Kotlin picks the overload from the argument's
     * static type. FormBody is a subclass of RequestBody, so an argument typed FormBody goes to
     * the Moment path, while the same FormBody held in a variable typed RequestBody goes to the
     * short-video path above. Check an argument's declared type before changing it.
     */
    @POST("/api/Moment/publish")
    suspend fun publish(@Body body: FormBody): ApiResponse<Any>

    /**
     * Identity verification; fields from the body are posted as-is and no typed data is returned.
     */
    @POST("api/auth/identityAuth")
    suspend fun identityAuth(@Body body: FormBody): ApiResponse<Any>

    /**
     * Unlocks a moment and returns no typed data.
     */
    @POST("/api/Moment/unlockMoment")
    suspend fun unlockMoment(@Body body: FormBody): ApiResponse<Any>

    /**
     * 获取商城列表
     */
    @POST("/api/shop/getGoodsList")
    suspend fun getGoodsList(@Body body: FormBody): ApiResponse<ArrayList<ListGood>>

    /**
     * 根据ID获取商品
     */
    @POST("/api/shop/getGoodsByIds")
    suspend fun getGoodsByIds(@Body body: FormBody): ApiResponse<ArrayList<ListGood>>

    /**
     * The only GET with a parameter: id is appended as the liveid query value, e.g. 42 becomes
     * ?liveid=42, and no request body is sent.
     */
    @GET("/api/Live/getLiveInfo")
    suspend fun getLiveInfo(@Query("liveid") id: Long): ApiResponse<LiveInfo>

    /**
     * 获取商品分类
     */
    @POST("/api/shop/getCategorys")
    suspend fun getCategorys(@Body body: FormBody): ApiResponse<ArrayList<ShopCategory>>

    /** 购买商品 */
    @POST("/api/shop/buyGoods")
    suspend fun buyGoods(@Body body: FormBody): ApiResponse<Any>

    /**
     * Adds an address for the user named in the body; the result has no typed payload, so callers
     * must reload with getUserAddressList to see it.
     */
    @POST("/api/shop/addAddress")
    suspend fun addAddress(@Body body: FormBody): ApiResponse<Any>

    /**
     * 获取相关商品
     */
    @POST("/api/shop/getRelateGoods")
    suspend fun getRelateGoods(@Body body: FormBody): ApiResponse<ArrayList<ListGood>>


    /*获取用户地址列表*/
    @POST("/api/shop/getUserAddressList")
    suspend fun getUserAddressList(@Body body: FormBody): ApiResponse<ArrayList<Address>>

    /**
     * Edits an address; the body must identify which address to change.
     */
    @POST("/api/shop/editAddress")
    suspend fun editAddress(@Body body: FormBody): ApiResponse<Any>
    /**
     * Deletes an address; like editAddress, it returns no typed payload.
     */
    @POST("/api/shop/delAddress")
    suspend fun delAddress(@Body body: FormBody): ApiResponse<Any>

    /**
     * Orders are parsed into OrderInfo.
     */
    @POST("/api/shop/getOrderList")
    suspend fun getOrderList(@Body body: FormBody): ApiResponse<ArrayList<OrderInfo>>

    /**
     * Bans a user in a live room; the outcome is known only from the ApiResponse wrapper.
     */
    @POST("api/live/banUser")
    suspend fun banUser(@Body body: FormBody): ApiResponse<Any>

    /**
     * Banned users are parsed as UserRegist, the same type as the managed-room and match-anchor
     * lists.
     */
    @POST("/api/live/getBannedUserList")
    suspend fun getBannedUserList(@Body body: FormBody): ApiResponse<ArrayList<UserRegist>>

    /**
     * Rooms the user manages come back as UserRegist entries, not as HotLive.
     */
    @POST("/api/User/getManagedRooms")
    suspend fun getManagedRooms(@Body body: FormBody): ApiResponse<ArrayList<UserRegist>>

    /*设置房管*/
    @POST("api/live/setRoomMgr")
    suspend fun setRoomMgr(@Body body: FormBody): ApiResponse<Any>

    /**
     * 获取房管列表
     */
    @POST("/api/live/getMgrList")
    suspend fun getMgrList(@Body body: FormBody): ApiResponse<ArrayList<RoomManager>>

    /**
     * Returns User entities, a type distinct from UserRegist and AttentUser.
     */
    @POST("/api/user/getAdminFriend")
    suspend fun getAdminFriend(@Body body: FormBody): ApiResponse<ArrayList<User>>

    /**
     * The payload is a plain String, not an entity, so ApiResponse<String> hands the value back
     * without further parsing.
     */
    @POST("/api/friend/tenThGroupId")
    suspend fun getTenThGroupId(@Body body: FormBody): ApiResponse<String>

    /**
     * GET with no parameters at all: no query values and no body, so it cannot carry per-user data
     * in the request.
     */
    @GET("/api/user/get_contact")
    suspend fun get_contact():ApiResponse<ArrayList<Contact>>
    /**
     * Constants in an interface's companion object are read as ApiService.NAME without an
     * instance.
     */
    companion object {
        // A compile-time const is inlined into each call site, so code that uses it must be
        // recompiled to pick up a change.
        const val PAGE_SIZE = 20
        // Page numbering starts at 1 rather than 0, so the first request for a paged list uses
        // this value.
        const val FIRST_PAGE_INDEX = 1

        /** API地址 */
        const val SERVER_URL = "https://api.live-app.example/"

        /** 隐私政策1 */
        const val Privacy_1 = "/android/privacy/1"

        /** 隐私政策2 */
        const val Privacy_2 = "/android/privacy/2"

        /** 商品详情页 */
        const val Goods = "/h5/goods/"
        // Guild, Personal and Stores end in '?', so callers append key=value pairs directly; Goods
        // ends in '/' so a path segment can follow.
        const val Guild = "/h5/guild?"
        // Built the same way as Guild, by appending a query string to the path.
        const val Personal = "/h5/personal?"
        // About and Business end in neither '?' nor '/', so they are used as complete paths.
        const val About = "/h5/about"
        // Like About, it is a complete path with nothing appended.
        const val Business = "/h5/cooperation"
        // Ends in '?', so a query string is appended directly, as with Guild and Personal.
        const val Stores = "/h5/stores/id?"
    }

}
