/*
 * Builds the form for fetching the gift list and returns the service response unchanged.
 */
package com.talvolix.app.event

import com.talvolix.app.network.apiService
import com.tencent.liteav.demo.play.bean.GiftData
import me.hgj.jetpackmvvm.network.BaseResponse
import okhttp3.FormBody

suspend fun AppViewModel.giftListRequest():BaseResponse<ArrayList<GiftData>>{
    // Only the platform field is sent.
    val formBody = FormBody.Builder().add("platform", "2").build()
    return apiService.getGiftList(formBody)
}
