/*
 * Holds a user's card data as nullable strings plus a nested Profile, and picks two gender
 * drawables from that data. Each getter reads gender, or the profile's gender when gender is null,
 * and converts it with toBoolean. When the result is true it takes the boy icon or the blue shape;
 * otherwise it takes the girl icon or gender_bg.
 */
package com.zendeno.live.model.entity

import com.zendeno.live.R
import java.io.Serializable
import unnamed.toBoolean

/**
 * 用户卡片信息; gender "1" is male. Without its own gender the profile's is used.
 */
class User : Serializable {
    var id: String? = null
    var avatar: String? = null
    var nick_name: String? = null
    var user_level: String? = null
    var age: String? = null
    var gender: String? = null
    var profile: Profile? = null

    val genderResId: Int
        get() = if ((gender ?: profile?.gender).toBoolean()) R.mipmap.boy else R.mipmap.girl

    val genderBgResId: Int
        get() = if ((gender ?: profile?.gender).toBoolean()) R.drawable.shape_corner_blue4 else R.drawable.gender_bg
}
