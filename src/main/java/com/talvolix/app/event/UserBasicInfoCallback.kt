/*
 * Wraps a UserRegist callback and forwards each user to it unchanged.
 */
package com.talvolix.app.event

import com.zendeno.live.model.entity.UserRegist

class UserBasicInfoCallback(val callback: (UserRegist) -> Unit): (UserRegist) -> Unit {
    override fun invoke(user: UserRegist) {
        callback.invoke(user)
    }
}
