/*
 * Shows a user summary card whose layout and avatar size are fixed from XML attributes at
 * construction. Either setData overload then fills the avatar, name, level and age badge, from a
 * registration record or a user entity. A null argument leaves the name and level texts empty.
 */
package com.zendeno.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.getDimensionOrThrow
import androidx.core.view.updateLayoutParams
import com.talvolix.app.ext.loadAvatar
import com.zendeno.live.R
import com.zendeno.live.model.entity.User
import com.zendeno.live.model.entity.UserRegist
import kotlinx.android.synthetic.main.view_user_info.view.*
import org.jetbrains.anko.backgroundResource
import unnamed.orDefault
import unnamed.orZero

class UserInfoView constructor(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.UserInfoView)
        // Any layoutType other than 0 picks view_user_info2. Both layouts must define the same
        // view ids, because setData uses them whichever layout was inflated.
        if (array.getInt(R.styleable.UserInfoView_uiv_layoutType, 0) == 0) {
            LayoutInflater.from(context).inflate(R.layout.view_user_info, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_user_info2, this)
        }
        // Without uiv_avatarSize, the avatar keeps its size from the layout. With it, the
        // dimension is truncated to whole pixels, for example 96.5 becomes 96, and set as both
        // width and height, so the avatar stays square.
        if (array.hasValue(R.styleable.UserInfoView_uiv_avatarSize)) {
            val width = array.getDimensionOrThrow(R.styleable.UserInfoView_uiv_avatarSize).toInt()
            civ_avatar.updateLayoutParams {
                this.width = width
                height = width
            }
        }
        // The typed array must not be read after this call.
        array.recycle()
    }

    fun setData(info: UserRegist?) {
        civ_avatar.loadAvatar(info?.avatar)
        tv_name.text = info?.nick_name
        tvUserLevel.text = info?.user_level
        age_tv.text = info?.age.orDefault(info?.profile?.age)
        // This overload takes the gender background and icon from the nested profile, while the
        // User overload reads them from the user itself.
        age_tv.backgroundResource = info?.profile?.genderBgResId.orZero()
        age_tv.setCompoundDrawablesWithIntrinsicBounds(info?.profile?.genderIconRes.orZero(), 0, 0, 0)
    }

    fun setData(info: User?) {
        civ_avatar.loadAvatar(info?.avatar)
        tv_name.text = info?.nick_name
        tvUserLevel.text = info?.user_level
        age_tv.text = info?.age.orDefault(info?.profile?.age)
        age_tv.backgroundResource = info?.genderBgResId.orZero()
        age_tv.setCompoundDrawablesWithIntrinsicBounds(info?.genderResId.orZero(), 0, 0, 0)
    }
}
