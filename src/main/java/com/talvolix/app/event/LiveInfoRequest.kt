/*
 * Fetches live info for the given liveId; liveInfoSuccess and liveInfoFailure handle the outcome.
 */
package com.talvolix.app.event

import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.LiveInfo
import me.hgj.jetpackmvvm.network.BaseResponse

internal suspend fun liveInfoRequest(liveId: Long): BaseResponse<LiveInfo> =
    apiService.getLiveInfo(liveId)
