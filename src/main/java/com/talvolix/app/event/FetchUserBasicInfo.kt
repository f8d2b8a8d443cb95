/*
 * Posts platform and id to fetch one user's basic info; a null uid goes out as an empty id field.
 */
package com.talvolix.app.event

import com.talvolix.app.network.apiService
import okhttp3.FormBody

suspend fun fetchUserBasicInfo(uid: String?) = apiService.getUserBasicInfo(
    FormBody.Builder()
        .add("platform", "2")
        .add("id", uid ?: "")
        .build()
)
