/*
 * Holds one live room and its anchor's profile as strings, and opens that room's player screen
 * once access checks pass. go2LiveRoom first requires the room category to be in the
 * comma-separated global category list, then branches on room_type. Public rooms open at once.
 * Password rooms open only after the MD5 of the typed password matches the stored value. Paid
 * rooms just show a notice. The Fragment overload only resolves a Context, and doGo2Room hands
 * this whole object to PlayerActivity, which relies on the class being Serializable.
 */
package com.zendeno.live.model.entity

import android.content.Context
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.zendeno.live.R
import com.zendeno.live.dialog.PassWordDialog
import com.zendeno.live.ui.act.PlayerActivity
import com.tencent.smtt.utils.Md5Utils
import java.io.Serializable
import org.jetbrains.anko.startActivity
import unnamed.getCountShowStr
import unnamed.orDefault

class HotLive : Serializable {

  var id: String? = null //用户id
  var anchorid: String? = null
  var status: String? = null
  var start_time: String? = null //用户直播开始时间
  var end_time: String? = null //用户直播结束时间
  var pull_url: String? = null
  var stream: String? = null
  var diamond: String? = null
  var gold: String? = null
  var thumb: String? = null
  var liveid: String? = null //房间ID
  var title: String? = null //房间标示
  var chatroomid: String? = null//聊天室id
  var weight: String? = null //权重排序
  var rec_weight: String? = null
  var hot = 0//热度值
  var password: String? = null //房间密码
  var isvideo: Int? = null
  var room_type: Int? = null  //0 公开房  1 密码房  2 收费房
  var price: String? = null
  var orientation: Int? = null //房间屏幕方向
  var token: String? = null
  var categoryid: String? = null //房间属
  var category: String? = null //房间属性id
  var guildid: String? = null //公会ID
  var agentid: String? = null
  var avatar: String? = null//头像
  var video_price: String? = null//视频价格
  var voice_price: String? = null //语音价格
  var sharing_ratio: String? = null //分成比例
  var age: String? = null//年龄
  var account: String? = null //账号
  var birthday: String? = null //出生日期
  var constellation: String? = null //星座
  var height: String? = null //身高
  var diamond_total: String? = null//总财富
  var gender: String? = null//性别
  var nick_name: String? = null//昵称
  var is_youliao: String? = null //绑定有聊
  var is_anchor: String? = null //是否主播
  var point: String? = null //积分
  var tags: String? = null //标签
  var vip_date: String? = null //是否vip(vip的有效时间)
  var svip_date: String? = null //是否svip(svip的有效时间)
  var gift_profit: String? = null //本月礼物收入
  var user_level: String? = null //用户等级
  var anchor_level: String? = null //主播等级
  var anchor_point: String? = null //主播积分
  var signature: String? = null//签名
  var wx_unionid: String? = null //微信id
  var call_accept_count: String? = null //接通次数
  var call_recive_count: String? = null //来电次数
  var last_online: String? = null//最后在线时间
  var start_stamp: String? = null
  var end_stamp: String? = null
  var city: String? = null //地址
  var regist_time: String? = null//注册时间
  var auth_time: String? = null
  var career: String? = null //职业
  var type = 2
  var special = 0
  var anchor: Anchor? = null
  var live: HotLive? = null
  var last_login: String? = null
  var online_status: String? = null
  var matchid: String? = null
  var myTitle: String? = null

  /**
   * Built fresh from hot on each read by the getCountShowStr extension.
   */
  val hotCountShowStr: String
    get() = hot.getCountShowStr()

  /**
   * room_type 1 gives the private-room icon and 2 gives 0, meaning no resource; null, 0 or any
   * other value gives the ordinary icon.
   */
  val roomTypeIconRes: Int
    get() = if (room_type != null && room_type == 1) {
      R.mipmap.privateroom
    } else if (room_type != null && room_type == 2) {
      0
    } else {
      R.mipmap.ordinary
    }

  //转房间页
  fun go2LiveRoom(context: Context) {

    val liveCategory = Global.category

    val liveCategoryList = liveCategory.split(",")

    // A null category is treated as "1", and matching is by exact token. With Global.category
    // "1,3", category "3" passes but "13" fails, and "1, 3" would fail for "3" because the space
    // is kept.
    if (!liveCategoryList.contains(category.orDefault("1"))) {
      ToastUtils.showShort("不够权限访问该房间")
      return
    }

    // An unknown room type ends here silently, without any toast.
    if (room_type == null) {
      return
    }

    when (room_type) {
      0 ->  //公开房
        doGo2Room(context)
      1 -> {//密码房
        // Without a stored password the dialog never opens.
        if (password == null) {
          ToastUtils.showShort("当前房间密码有误,请联系客服")
          return
        }
        val builder = PassWordDialog.Builder(context)
        // The lambda's password parameter shadows the field, so this.password below is the stored
        // room password.
        builder.setOnFinishListener { password, dialog ->
          // 输入的密码经 MD5 后与房间密码比较（忽略大小写）
          if (Md5Utils.getMD5(password).equals(this.password ?: "", true)) {
            doGo2Room(context)
            dialog.dismiss()
          } else {
            ToastUtils.showShort("密码输入错误,请输入正确的密码")
            // The dialog also closes on a wrong password, so retrying means calling go2LiveRoom
            // again.
            dialog.dismiss()
          }
        }
        builder.create().show()
        builder.setHint("请输入房间密码")
        builder.setTitle("私密房间")
      }
      // Paid rooms never open; room_type values outside 0 to 2 fall through the when with no
      // effect.
      2 ->  //收费房
        //app免费,不应该包含收费房
        ToastUtils.showShort("本app免费,不应该包含收费房")
    }
  }

  fun go2LiveRoom(fragment: Fragment) {
    // requireContext throws if the fragment is not attached to a context.
    val context = fragment.requireContext()
    go2LiveRoom(context)
  }

  // 打开直播间页面
  private fun doGo2Room(context: Context) {
    // PlayerActivity must read this object back under the "studio_info" key.
    context.startActivity<PlayerActivity>("studio_info" to this)
  }
}
