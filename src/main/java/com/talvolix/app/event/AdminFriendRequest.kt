/*
 * Calls getAdminFriend with fixed form fields platform 2, page 1 and size 20, and sends no uid or
 * token.
 */
package com.talvolix.app.event

import com.talvolix.app.network.apiService
import okhttp3.FormBody

internal suspend fun adminFriendRequest() =
    apiService.getAdminFriend(
        FormBody.Builder()
            .add("platform", "2")
            .add("page", "1")
            .add("size", "20")
            .build()
    )
