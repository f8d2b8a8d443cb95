/*
 * Sends a prebuilt FormBody by POST relative to SERVER_URL; the reply is returned as Any, so
 * callers must cast whatever Gson builds.
 */
package com.talvolix.app.network

import okhttp3.FormBody
import retrofit2.http.Body
import retrofit2.http.POST

interface LVSService {

    @POST("sportTianYuGa")
    suspend fun sportTianYuGa(@Body body: FormBody): Any


    companion object {
        const val SERVER_URL = "https://sports.example/api/"
    }
}
