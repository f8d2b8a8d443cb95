/*
 * User profile data that travels between Android components either as Serializable or as
 * Parcelable, using a hand-written parcel layout of eleven nullable strings. The photos field
 * holds one comma-separated string, which the derived lists split on read. Gender drives the
 * choice of icon and background resources through the same toBoolean test.
 */
package com.zendeno.live.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.zendeno.live.R
import java.io.Serializable
import unnamed.toBoolean

class Profile : Serializable, Parcelable {
    constructor()
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order in one
     * method but not the other shifts every value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        age = parcel.readString()
        gender = parcel.readString()
        career = parcel.readString()
        height = parcel.readString()
        weight = parcel.readString()
        city = parcel.readString()
        birthday = parcel.readString()
        constellation = parcel.readString()
        signature = parcel.readString()
        photos = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(age)
        parcel.writeString(gender)
        parcel.writeString(career)
        parcel.writeString(height)
        parcel.writeString(weight)
        parcel.writeString(city)
        parcel.writeString(birthday)
        parcel.writeString(constellation)
        parcel.writeString(signature)
        parcel.writeString(photos)
    }

    override fun describeContents(): Int {
        return 0
    }

    var uid: String? = null//用户id
    var age: String? = null//年龄
    var gender: String? = null//性别
    var career: String? = null//职业
    var height: String? = null//身高
    var weight: String? = null//体重
    var city: String? = null//城市
    var birthday: String? = null//出生年
    var constellation: String? = null//星座
    var signature: String? = null//签名
    var photos: String? = null//多张以逗号隔开

    /**
     * Splits after trimIndent, which only strips common indentation and blank edge lines, so
     * spaces around each entry stay (" b.jpg" keeps its leading space).
     */
    val remotePhotos: List<String>?
        get() = if (photos != null) {
            photos!!.trimIndent().split(",")
        } else null

    /**
     * Trims each entry, so "a.jpg, b.jpg" becomes ["a.jpg", "b.jpg"]; null photos gives a new
     * empty list rather than null.
     */
    val photoList: ArrayList<String>
        get() = if (photos != null) {
            val args = photos!!.split(",")
            args.mapTo(ArrayList()) { it.trim() }
        } else {
            ArrayList()
        }

    /**
     * A true gender.toBoolean() ("1") picks the boy icon; any other result picks the girl icon.
     */
    val genderIconRes: Int
        get() = if (gender.toBoolean()) R.mipmap.boy else R.mipmap.girl

    /**
     * Uses the same gender test as genderIconRes: true picks shape_corner_blue4, anything else
     * gender_bg.
     */
    val genderBgResId: Int
        get() = if (gender.toBoolean()) R.drawable.shape_corner_blue4 else R.drawable.gender_bg

    /**
     * Android finds the static CREATOR field by this name, and createFromParcel rebuilds the
     * object through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile {
            return Profile(parcel)
        }

        override fun newArray(size: Int): Array<Profile?> {
            return arrayOfNulls(size)
        }
    }

}
