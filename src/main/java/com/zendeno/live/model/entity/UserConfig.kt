/*
 * Holds the global and logged-in user configuration read from JSON, with each snake_case key
 * mapped onto a camelCase property through @SerializedName. Every constructor parameter has a
 * default, so any part can be built empty with no arguments. The only behaviour is in LaunchAd:
 * jump reads jumpType and jumpUrl and either opens an in-app web page, loads a live room by
 * numeric id, or hands the link to an outside app.
 */
package com.zendeno.live.model.entity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.annotations.SerializedName
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.ext.showMessage
import com.zendeno.live.ui.act.WebActivity
import okhttp3.internal.toLongOrDefault
import unnamed.isNumeric
import unnamed.isUrl

/**
 * 全局配置 与 当前登录用户配置
 */
data class UserConfig(
        val config: Config = Config(),
        @SerializedName("launch_ad")
        val launchAd: LaunchAd = LaunchAd(),
        @SerializedName("live_category")
        val liveCategory: ArrayList<LiveCategory> = arrayListOf(),
        @SerializedName("user_tag")
        val userTag: List<UserTag> = listOf()
) {

    /**
     * Plain value holder. The numeric fields default to 0 and the text fields to an empty string,
     * so code reading them gets those values when the object is built without data.
     */
    data class Config(
            @SerializedName("agent_ratio")
            val agentRatio: Int = 0,
            @SerializedName("beauty_channel")
            val beautyChannel: Int = 0,
            @SerializedName("cos_bucket")
            val cosBucket: String = "",
            @SerializedName("cos_folder_blurimage")
            val cosFolderBlurimage: String = "",
            @SerializedName("cos_folder_image")
            val cosFolderImage: String = "",
            @SerializedName("cos_region")
            val cosRegion: String = "",
            @SerializedName("dl_web_url")
            val dlWebUrl: String = "",
            @SerializedName("exchange_rate")
            val exchangeRate: Int = 0,
            @SerializedName("im_sdkappid")
            val imSdkappid: Int = 0,
            @SerializedName("qcloud_appid")
            val qcloudAppid: String = "",
            @SerializedName("qq_appid")
            val qqAppid: String = "",
            @SerializedName("qq_appkey")
            val qqAppkey: String = "",
            @SerializedName("room_notice")
            val roomNotice: String = "",
            @SerializedName("share_live_url")
            val shareLiveUrl: String = "",
            @SerializedName("share_moment_url")
            val shareMomentUrl: String = "",
            @SerializedName("share_shortvideo_url")
            val shareShortvideoUrl: String = "",
            @SerializedName("shop_service_uid")
            val shopServiceUid: Int = 0,
            @SerializedName("site_domain")
            val siteDomain: String = "",
            @SerializedName("socket_server")
            val socketServer: String = "",
            @SerializedName("switch_iap")
            val switchIap: Int = 0,
            @SerializedName("tisdk_key")
            val tisdkKey: String = "",
            @SerializedName("txim_admin")
            val tximAdmin: String = "",
            @SerializedName("txim_broadcast")
            val tximBroadcast: String = "",
            @SerializedName("universal_link")
            val universalLink: String = "",
            @SerializedName("update_info_android")
            val updateInfoAndroid: String = "",
            @SerializedName("update_info_ios")
            val updateInfoIos: String = "",
            @SerializedName("version_android")
            val versionAndroid: String = "",
            @SerializedName("version_ios")
            val versionIos: String = "",
            @SerializedName("withdraw_min")
            val withdrawMin: Int = 0,
            @SerializedName("wx_appid")
            val wxAppid: String = ""
    )

    /**
     * Describes the launch advertisement. jumpType selects the branch taken in jump, and jumpUrl
     * is read differently by each branch.
     */
    data class LaunchAd(

            @SerializedName("create_time")
            val createTime: String = "",
            val id: Int = 0,
            @SerializedName("image_url")
            val imageUrl: String = "",
            @SerializedName("jump_type")
            val jumpType: Int = 0,//跳转类型 0-不跳转  1-应用内部页面跳转  2-应用外部页面跳转
            @SerializedName("jump_url")
            val jumpUrl: String = "",//跳转链接
            val status: Int = 0,
            val title: String = "",
            val type: Int = 0
    ) {

        // Passes this ad's title and jumpUrl to WebActivity.launch; jump calls it for type 1 when
        // jumpUrl passes isUrl.
        fun go2Web(context: Context) = WebActivity.launch(context, title, jumpUrl)

        /**
         * 0-不跳转
         * 1-应用内部页面跳转
         * 2-应用外部页面跳转
         */
        fun jump(context: Context) {
            // The when has no else branch, so jumpType 0 or any value other than 1 or 2 does
            // nothing.
            when (jumpType) {
                1 -> {
                    // when (true) takes the first branch whose condition holds, so isUrl is
                    // checked before isNumeric. A string that passes both opens as a web page.
                    when (true) {
                        jumpUrl.isUrl() -> go2Web(context)
                        jumpUrl.isNumeric() -> {
                            // toLongOrDefault gives 0 when jumpUrl does not fit in a Long, so an
                            // id that is too long asks for live room 0. If the callback gets null,
                            // or a result whose live is null, no room opens.
                            appViewModel.getLiveInfo(jumpUrl.toLongOrDefault(0)) {
                                it?.live?.go2LiveRoom(context)
                            }
                        }
                        else -> (context as? BaseActivity<*>)?.showMessage("跳转到:${jumpUrl},没有找到对应操作")
                    }
                }
                // Hands jumpUrl to whichever app handles ACTION_VIEW for it. A link no app can
                // open is reported instead.
                2 -> {
                    try {
                        context.startActivity(Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(jumpUrl)
                        })
                    } catch (e: ActivityNotFoundException) {
                        ToastUtils.showShort("链接无法打开")
                    }
                }
            }
        }
    }
}
