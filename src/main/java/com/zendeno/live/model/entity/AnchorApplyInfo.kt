/*
 * Carries an anchor application form: three ID photos, each as a remote value plus a local file
 * path, and profile text fields. Helpers check whether each photo is present, pair local paths
 * with remote values, and find the first empty required field. The parcel constructor reads fields
 * in exactly the order writeToParcel writes them.
 */
package com.zendeno.live.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.File
import unnamed.isUrl

class AnchorApplyInfo() : Parcelable {
    var id_font = ""
    var id_back = ""
    var id_all = ""
    var id_fontLocal = ""
    var id_backLocal = ""
    var id_allLocal = ""

    var user_id = ""
    var real_name = ""
    var id_num = ""
    var age = ""
    var height = ""
    var weight = ""
    var constellation = ""
    var career = ""
    var city = ""
    var signature = ""
    var gender = ""

    /**
     * Joins the three remote values with commas in front, back, hand order; empty values still
     * keep their commas, giving ",," when all are empty.
     */
    fun getIdPics() = id_font + "," + id_back + "," + id_all

    /**
     * A photo counts as present if its remote value passes isUrl or its local path names an
     * existing file.
     */
    fun getHasFrontIdPic() = id_font.isUrl() || File(id_fontLocal).exists()

    fun getHasBackIdPic() = id_back.isUrl() || File(id_backLocal).exists()

    fun getHasHandIdPic() = id_all.isUrl() || File(id_allLocal).exists()

    /**
     * Returns the message for the first empty field in the listed order, or an empty string when
     * all are filled; real_name, id_num and gender are not checked.
     */
    fun checkValidate(): String {
        return when {
            age.isEmpty() -> "请输入年龄"
            height.isEmpty() -> "请输入身高(cm)"
            weight.isEmpty() -> "请输入体重(kg)"
            constellation.isEmpty() -> "请选择星座"
            career.isEmpty() -> "请输入行业"
            city.isEmpty() -> "请输入城市"
            signature.isEmpty() -> "请编辑个性签名"
            else -> ""
        }
    }

    /**
     * Each pair is local path to remote value, in front, back, hand order.
     */
    fun getLocalPics() = arrayListOf(
            id_fontLocal to id_font,
            id_backLocal to id_back,
            id_allLocal to id_all
    )

    /**
     * The order must match writeToParcel exactly; a null string read becomes empty.
     */
    constructor(parcel: Parcel) : this() {
        id_font = parcel.readString() ?: ""
        id_back = parcel.readString() ?: ""
        id_all = parcel.readString() ?: ""
        id_fontLocal = parcel.readString() ?: ""
        id_backLocal = parcel.readString() ?: ""
        id_allLocal = parcel.readString() ?: ""
        user_id = parcel.readString() ?: ""
        real_name = parcel.readString() ?: ""
        id_num = parcel.readString() ?: ""
        age = parcel.readString() ?: ""
        height = parcel.readString() ?: ""
        weight = parcel.readString() ?: ""
        constellation = parcel.readString() ?: ""
        career = parcel.readString() ?: ""
        city = parcel.readString() ?: ""
        signature = parcel.readString() ?: ""
        gender = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id_font)
        parcel.writeString(id_back)
        parcel.writeString(id_all)
        parcel.writeString(id_fontLocal)
        parcel.writeString(id_backLocal)
        parcel.writeString(id_allLocal)
        parcel.writeString(user_id)
        parcel.writeString(real_name)
        parcel.writeString(id_num)
        parcel.writeString(age)
        parcel.writeString(height)
        parcel.writeString(weight)
        parcel.writeString(constellation)
        parcel.writeString(career)
        parcel.writeString(city)
        parcel.writeString(signature)
        parcel.writeString(gender)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnchorApplyInfo> {
        override fun createFromParcel(parcel: Parcel): AnchorApplyInfo {
            return AnchorApplyInfo(parcel)
        }

        override fun newArray(size: Int): Array<AnchorApplyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
