/*
 * Holds one user's account, profile, level, pricing and counter data, almost all as nullable
 * strings, and lets it travel between Android components as either a Parcelable or a Serializable.
 * The Parcel constructor reads values back in exactly the order writeToParcel writes them, and
 * CREATOR builds instances through that constructor. A new instance starts with a generated id,
 * registDate parses regist_time on each read, and isEmpty tests the id and nickname.
 */
package com.zendeno.live.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random
import unnamed.toStamp

/**
 * Java serialization covers all of these fields, but the Parcel form covers only those that
 * writeToParcel lists; intergral, live and tags are not among them and read back as null.
 */
class UserRegist() : Serializable, Parcelable {

    /**
     * The default id is the toStamp text of the current epoch milliseconds followed by two random
     * digits, since nextInt(10, 99) yields 10 to 98 inclusive; callers and the Parcel constructor
     * may replace it.
     */
    var id = "${System.currentTimeMillis().toStamp()}${Random.nextInt(10, 99)}"
    var nick_name: String? = null
    var account: String? = null
    var online_status: String? = null
    var avatar: String? = null
    var token: String? = null
    var gold: String? = null   //金币
    var diamond: String? = null //钻石
    var diamond_total: String? = null
    var anchor_level: String? = null
    var user_level: String? = null
    var point: String? = null
    var vip_level: String? = null
    var anchor_point: String? = null
    var signature: String? = null
    var video_price: String? = null
    var voice_price: String? = null
    var age: String? = null
    var gender: String? = null
    var career: String? = null
    var height: String? = null
    var weight: String? = null
    var city: String? = null
    var birthday: String? = null
    var constellation: String? = null
    var is_anchor: String? = null
    var is_youliao: String? = null
    var status: String? = null
    var last_login: String? = null
    var last_online: String? = null
    var regist_time: String? = null
    var auth_time: String? = null
    var sharing_ratio: String? = null
    var guildid: String? = null
    var agentid: String? = null
    var rec_weight: String? = null
    var call_recive_count: String? = null
    var call_accept_count: String? = null
    var attent_count: String? = null        //关注人数
    var fans_count: String? = null          //粉丝人数
    var gift_spend: String? = null
    var visitor_count: String? = null
    var txim_sign: String? = null
    var vip_date: String? = null
    var svip_date: String? = null
    var profile: Profile? = null
    var intergral: String? = null    //积分
    var postCount: String? = null    //帖子
    var replyCount: String? = null   //回复
    /**
     * The Int? fields are parceled with writeValue and readValue, which keep null distinct from a
     * number.
     */
    var show_more: Int? = null
    var live: HotLive? = null

    //私信状态
    var tel_status: Int? = null
    //好友状态
    var friend_status: Int? = null
    var tags: ArrayList<UserTag>? = null
    var recommendCount: String? = null

    //获取注册时间
    val registDate: Date get() {
        // A new SimpleDateFormat is built on every read, with the default locale and time zone, so
        // no parser state is shared between reads.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // A null regist_time, or one not matching the pattern, throws instead of giving null, so
        // callers need a well-formed value first.
        return format.parse(regist_time)
    }


    /**
     * Since id is a non-null String, only a blank id counts here, while nick_name counts when it
     * is null or blank.
     */
    fun isEmpty(): Boolean {
        return id.isNullOrBlank() || nick_name.isNullOrBlank()
    }

    /**
     * Calls the primary constructor first, so the generated id is built and then replaced by the
     * parceled one; a null id string becomes empty.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        nick_name = parcel.readString()
        account = parcel.readString()
        online_status = parcel.readString()
        avatar = parcel.readString()
        token = parcel.readString()
        gold = parcel.readString()
        diamond = parcel.readString()
        diamond_total = parcel.readString()
        anchor_level = parcel.readString()
        user_level = parcel.readString()
        point = parcel.readString()
        vip_level = parcel.readString()
        anchor_point = parcel.readString()
        signature = parcel.readString()
        video_price = parcel.readString()
        voice_price = parcel.readString()
        age = parcel.readString()
        gender = parcel.readString()
        career = parcel.readString()
        height = parcel.readString()
        weight = parcel.readString()
        city = parcel.readString()
        birthday = parcel.readString()
        constellation = parcel.readString()
        is_anchor = parcel.readString()
        is_youliao = parcel.readString()
        status = parcel.readString()
        last_login = parcel.readString()
        last_online = parcel.readString()
        regist_time = parcel.readString()
        auth_time = parcel.readString()
        sharing_ratio = parcel.readString()
        guildid = parcel.readString()
        agentid = parcel.readString()
        rec_weight = parcel.readString()
        call_recive_count = parcel.readString()
        call_accept_count = parcel.readString()
        attent_count = parcel.readString()
        fans_count = parcel.readString()
        gift_spend = parcel.readString()
        visitor_count = parcel.readString()
        txim_sign = parcel.readString()
        vip_date = parcel.readString()
        svip_date = parcel.readString()
        // readParcelable uses Profile's class loader to resolve the class that writeParcelable
        // recorded; a null profile comes back as null.
        profile = parcel.readParcelable(Profile::class.java.classLoader)
        postCount = parcel.readString()
        replyCount = parcel.readString()
        // readValue returns the boxed value that writeValue stored, and as? Int leaves null when
        // null was written.
        show_more = parcel.readValue(Int::class.java.classLoader) as? Int
        tel_status = parcel.readValue(Int::class.java.classLoader) as? Int
        friend_status = parcel.readValue(Int::class.java.classLoader) as? Int
        recommendCount = parcel.readString()
    }

    /**
     * The write order here and the read order in the Parcel constructor must stay in step: adding,
     * removing or moving a field on one side alone shifts every later read onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(nick_name)
        parcel.writeString(account)
        parcel.writeString(online_status)
        parcel.writeString(avatar)
        parcel.writeString(token)
        parcel.writeString(gold)
        parcel.writeString(diamond)
        parcel.writeString(diamond_total)
        parcel.writeString(anchor_level)
        parcel.writeString(user_level)
        parcel.writeString(point)
        parcel.writeString(vip_level)
        parcel.writeString(anchor_point)
        parcel.writeString(signature)
        parcel.writeString(video_price)
        parcel.writeString(voice_price)
        parcel.writeString(age)
        parcel.writeString(gender)
        parcel.writeString(career)
        parcel.writeString(height)
        parcel.writeString(weight)
        parcel.writeString(city)
        parcel.writeString(birthday)
        parcel.writeString(constellation)
        parcel.writeString(is_anchor)
        parcel.writeString(is_youliao)
        parcel.writeString(status)
        parcel.writeString(last_login)
        parcel.writeString(last_online)
        parcel.writeString(regist_time)
        parcel.writeString(auth_time)
        parcel.writeString(sharing_ratio)
        parcel.writeString(guildid)
        parcel.writeString(agentid)
        parcel.writeString(rec_weight)
        parcel.writeString(call_recive_count)
        parcel.writeString(call_accept_count)
        parcel.writeString(attent_count)
        parcel.writeString(fans_count)
        parcel.writeString(gift_spend)
        parcel.writeString(visitor_count)
        parcel.writeString(txim_sign)
        parcel.writeString(vip_date)
        parcel.writeString(svip_date)
        parcel.writeParcelable(profile, flags)
        parcel.writeString(postCount)
        parcel.writeString(replyCount)
        parcel.writeValue(show_more)
        parcel.writeValue(tel_status)
        parcel.writeValue(friend_status)
        parcel.writeString(recommendCount)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild parceled instances.
     */
    companion object CREATOR : Parcelable.Creator<UserRegist> {
        override fun createFromParcel(parcel: Parcel): UserRegist {
            return UserRegist(parcel)
        }

        /**
         * Returns an array of the requested size holding only nulls, for the framework to fill.
         */
        override fun newArray(size: Int): Array<UserRegist?> {
            return arrayOfNulls(size)
        }
    }
}
