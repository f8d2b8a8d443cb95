/*
 * Fetches one page of recommended home content, sent with the user id, token and category held in
 * Global.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.ApiService
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.HomeRecommendData
import me.hgj.jetpackmvvm.network.BaseResponse

internal suspend fun homePageDataRequest(page: Int): BaseResponse<HomeRecommendData> {
    // The category is the one packageModuleSuccess last stored; the callers shown always pass page
    // 1.
    val map = hashMapOf<String, Any>(
        "size" to ApiService.PAGE_SIZE,
        "page" to page,
        "uid" to Global.userId,
        "category" to Global.category,
        "token" to Global.userToken,
    )
    return apiService.getRecommendList(map)
}
