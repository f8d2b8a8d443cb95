/*
 * Suspends while the shared API service fetches a temporary user key for the given id.
 */
package com.talvolix.app.event

import com.talvolix.app.network.apiService

suspend fun fetchTempUserKey(id: String) = apiService.getTempUserKey(id)
