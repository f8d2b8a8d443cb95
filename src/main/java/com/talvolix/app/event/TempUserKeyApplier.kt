/*
 * Overwrites a UserRegist's id and nick_name in place from the held id, then passes it to
 * Global.updateTempUserInfo.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.zendeno.live.model.entity.UserRegist

class TempUserKeyApplier(private val id: String) : (UserRegist) -> Unit {
    override fun invoke(user: UserRegist) {
        user.id = id
        // takeLast(3) turns "12345" into "345" after the fixed prefix; ids shorter than three
        // characters are kept whole.
        user.nick_name = "游客A" + id.takeLast(3)
        Global.updateTempUserInfo(user)
    }
}
