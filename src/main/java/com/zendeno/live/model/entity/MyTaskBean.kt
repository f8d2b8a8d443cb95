/*
 * Holds one day's task counters (chat messages, gifts sent, live-room shares and minutes watched)
 * plus an id and the date. It can pass between Android components as Serializable or as
 * Parcelable. The parcel constructor and writeToParcel must handle the fields in the same order,
 * and watch_stages turns the minutes into a stage from 0 to 10.
 */
package com.zendeno.live.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class MyTaskBean() : Serializable, Parcelable {

    var id: String? = null
    var talk_type: Int = 0 //聊天消息
    var gift_type: Int = 0 //聊天送礼物
    var share_type: Int = 0 //分享直播间
    var watch_type: Int = 0 //直播间观看时长(分钟)
    var date: String? = null//任务所属日期


    /**
     * Each full 30 minutes adds one stage, capped at 10 from 300 up; e.g. 95 gives 3 and exactly
     * 30 gives 1. Below 30, negatives included, it is 0.
     */
    val watch_stages:Int get() { //返回观看进度阶段值，0~10

        return if(watch_type<30){
            0
        }else if (watch_type >= 30 && watch_type < 60) {
            1
        } else if (watch_type >= 60 && watch_type < 90) {
            2
        } else if (watch_type >= 90 && watch_type < 120) {
            3
        } else if (watch_type >= 120 && watch_type < 150) {
            4
        } else if (watch_type >= 150 && watch_type < 180) {
            5
        } else if (watch_type >= 180 && watch_type < 210) {
            6
        } else if (watch_type >= 210 && watch_type < 240) {
            7
        } else if (watch_type >= 240 && watch_type < 270) {
            8
        } else if (watch_type >= 270 && watch_type < 300) {
            9
        } else{
            10
        }
    }

    /**
     * Reads a string, four ints, then a string, matching the order writeToParcel writes them.
     * Changing one order without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        talk_type = parcel.readInt()
        gift_type = parcel.readInt()
        share_type = parcel.readInt()
        watch_type = parcel.readInt()
        date = parcel.readString()
    }

    /**
     * A null id or date is written as a null string and comes back as null when read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(talk_type)
        parcel.writeInt(gift_type)
        parcel.writeInt(share_type)
        parcel.writeInt(watch_type)
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's parcel machinery finds the static CREATOR field
     * it looks for.
     */
    companion object CREATOR : Parcelable.Creator<MyTaskBean> {
        override fun createFromParcel(parcel: Parcel): MyTaskBean {
            return MyTaskBean(parcel)
        }

        override fun newArray(size: Int): Array<MyTaskBean?> {
            return arrayOfNulls(size)
        }
    }
}
