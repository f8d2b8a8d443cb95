/*
 * Anchor data that can be written to a Parcel. writeToParcel and the Parcel constructor handle the
 * same five fields in the same order, and CREATOR rebuilds instances from a Parcel. userInfo
 * builds a new User on each read.
 */
package com.zendeno.live.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 直播间的主播; travels inside HotLive (Serializable) and as a fragment argument (Parcelable).
 */
class Anchor() : Serializable, Parcelable {
    var id: String? = null
    var nick_name: String? = null
    var avatar: String? = null
    var user_level: String? = null
    var profile: Profile? = null

    /**
     * The anchor as the user card shows it; age and gender come from the profile.
     */
    val userInfo: User
        get() = User().also {
            it.id = id
            it.nick_name = nick_name
            it.avatar = avatar
            it.user_level = user_level
            it.age = profile?.age
            it.gender = profile?.gender
            it.profile = profile
        }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, so adding a field means
     * changing both places.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        nick_name = parcel.readString()
        avatar = parcel.readString()
        user_level = parcel.readString()
        // profile is read back as a Parcelable with Profile's class loader; a null profile written
        // by writeParcelable comes back as null.
        profile = parcel.readParcelable(Profile::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(nick_name)
        parcel.writeString(avatar)
        parcel.writeString(user_level)
        parcel.writeParcelable(profile, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Anchor> {
        override fun createFromParcel(parcel: Parcel): Anchor {
            return Anchor(parcel)
        }

        override fun newArray(size: Int): Array<Anchor?> {
            return arrayOfNulls(size)
        }
    }
}
