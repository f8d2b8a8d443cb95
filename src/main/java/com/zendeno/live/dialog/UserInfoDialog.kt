/*
 * Builds a user card dialog. The setters only store values, and create reads them once to fill the
 * layout, so they must be called before create. A follow button appears for type "1" and a manage
 * row for status "3". Their actions go through appViewModel, and the outcome is shown as a toast.
 */
package com.zendeno.live.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.appViewModel
import com.talvolix.app.ext.jumpByLoginOr
import com.zendeno.live.R
import com.zendeno.live.model.entity.UserRegist
import com.zendeno.live.widget.UserInfoView
import me.hgj.jetpackmvvm.ext.view.visibleOrGone

/**
 * A chat sender's card. Type "1" offers to follow the user; status "3" (the viewer manages the
 * room of anchorid) adds muting the user and making them a room manager.
 */
class UserInfoDialog(context: Context) : Dialog(context, R.style.Dialog) {

    class Builder(private val context: Context) {
        private var type = ""
        private var anchorid: String? = null
        private var status = "0"
        private var userRegist = UserRegist()

        fun setType(type: String) = apply { this.type = type }
        fun setAnchorid(anchorid: String?) = apply { this.anchorid = anchorid }
        fun setStatus(status: String) = apply { this.status = status }
        fun setUserRegist(userRegist: UserRegist) = apply { this.userRegist = userRegist }

        fun create(): Dialog = UserInfoDialog(context).apply {
            setContentView(R.layout.dialog_user_info)
            val user = userRegist
            findViewById<UserInfoView>(R.id.user_info).setData(user)
            findViewById<TextView>(R.id.tv_user_id).text = "ID:${user.id}"

            val tvAttent = findViewById<TextView>(R.id.tv_attent)
            tvAttent.visibleOrGone(type == "1")
            // Local follow state shared by the checkAttent callback and the click handler; it
            // stays false until checkAttent reports.
            var attented = false
            if (type == "1") {
                appViewModel.checkAttent(user.id) {
                    attented = it
                    tvAttent.setText(if (it) R.string.card_attented else R.string.card_attent)
                }
            }
            // The listener is set whatever the type, though the button is gone unless type is "1".
            // It sends the opposite of attented and flips attented only inside the callback. So a
            // followed user (attented true) is sent false, and once the callback runs the button
            // shows card_attent with the 已取消关注 toast.
            tvAttent.setOnClickListener {
                context.jumpByLoginOr {
                    appViewModel.attentAnchor(user.id, !attented) {
                        attented = !attented
                        tvAttent.setText(if (attented) R.string.card_attented else R.string.card_attent)
                        ToastUtils.showShort(if (attented) "关注成功" else "已取消关注")
                    }
                }
            }

            findViewById<View>(R.id.ll_manage).visibleOrGone(status == "3")
            findViewById<View>(R.id.tv_ban).setOnClickListener {
                appViewModel.banUser(anchorid, user.id, 1) {
                    // A non-null result counts as success here and in the room-manager action.
                    ToastUtils.showShort(if (it != null) "已禁言" else "禁言失败")
                }
            }
            findViewById<View>(R.id.tv_set_mgr).setOnClickListener {
                appViewModel.setRoomMgr(user.id, true) {
                    ToastUtils.showShort(if (it != null) "已设为房管" else "设置房管失败")
                }
            }
        }
    }
}
