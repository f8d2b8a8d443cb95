/*
 * Supplies the network call that awaitCommonConfig hands to request, fetching the config from
 * apiService.
 */
package com.talvolix.app.event

import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.UserConfig
import me.hgj.jetpackmvvm.network.BaseResponse

internal suspend fun commonConfigRequest(): BaseResponse<UserConfig> = apiService.getCommonConfig()
