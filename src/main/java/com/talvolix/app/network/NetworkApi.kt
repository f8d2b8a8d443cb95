package com.talvolix.app.network

/**
 * Created once on first use and shared across threads.
 */
val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(ApiService::class.java,"https://api.site.example/") }

/**
 * Shares apiService's base URL but is a separate Retrofit service.
 */
val rpService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(RightsProtectionService::class.java,"https://api.site.example/") }

val lvsService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(LVSService::class.java, LVSService.SERVER_URL) }

val configService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(ConfigService::class.java, ConfigService.SERVER_URL) }
