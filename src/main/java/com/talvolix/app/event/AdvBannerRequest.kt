/*
 * Fetches the home scroll ads, and unlike the other requests sends no form body.
 */
package com.talvolix.app.event

import com.talvolix.app.network.apiService

internal suspend fun advBannerRequest() =
    apiService.getHomeScrollAd()
