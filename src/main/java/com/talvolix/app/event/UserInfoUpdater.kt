/*
 * Singleton handler that passes each UserRegist it receives to Global.updateUserInfo.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.zendeno.live.model.entity.UserRegist

object UserInfoUpdater : (UserRegist) -> Unit {
    override fun invoke(user: UserRegist) {
        Global.updateUserInfo(user)
    }
}
