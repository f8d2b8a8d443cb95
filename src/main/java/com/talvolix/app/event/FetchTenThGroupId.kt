/*
 * Requests a group id by posting a form that carries only platform "2".
 */
package com.talvolix.app.event

import com.talvolix.app.network.apiService
import okhttp3.FormBody

suspend fun fetchTenThGroupId() = apiService.getTenThGroupId(
    FormBody.Builder()
        .add("platform", "2")
        .build()
)
