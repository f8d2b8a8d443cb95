/*
 * Fetches the JSON config file relative to SERVER_URL and parses it as an AdvBean.
 */
package com.talvolix.app.network

import com.zendeno.live.model.entity.AdvBean
import retrofit2.http.GET

interface ConfigService {

    @GET("json/config.json")
    suspend fun configJson(): AdvBean


    companion object {
        const val SERVER_URL = "https://site.example/"
    }
}
