/*
 * Builds Retrofit service proxies lazily from one shared NetworkApi, whose two overrides configure
 * the OkHttp client and the Retrofit builder. Each top-level val runs its initializer once, under
 * a lock, on first access, and later reads reuse that proxy. apiService and rpService use one base
 * address, while lvsService and configService take SERVER_URL from their interfaces.
 */
package com.talvolix.app.network

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import me.hgj.jetpackmvvm.network.BaseNetworkApi
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(ApiService::class.java,"https://api.site.example/") }

val rpService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(RightsProtectionService::class.java,"https://api.site.example/") }

val lvsService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(LVSService::class.java, LVSService.SERVER_URL) }

val configService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi.INSTANCE.getApi(ConfigService::class.java, ConfigService.SERVER_URL) }

/**
 * 网络请求：Retrofit + OkHttp + Gson，请求头与状态提示见 MyInterceptor。
 * 系统属性 live.backend（如 http://127.0.0.1:8080）设置时，所有请求的协议、主机和端口换成它，路径不变；
 * 未设置时用代码里的地址。
 */
class NetworkApi : BaseNetworkApi() {

    companion object {
        val INSTANCE: NetworkApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi() }
    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // If the property is unset or is not a valid http or https URL, toHttpUrlOrNull yields
        // null and no rewrite interceptor is added.
        System.getProperty("live.backend")?.toHttpUrlOrNull()?.let { backend ->
            builder.addInterceptor { chain ->
                val url = chain.request().url.newBuilder()
                    .scheme(backend.scheme).host(backend.host).port(backend.port).build()
                // Only the scheme, host and port are replaced, so the path, query and headers of
                // the original request carry over.
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
        }
        // Interceptors run in the order they are added, so the rewrite happens first and
        // MyInterceptor sees the final URL; each timeout is 10 seconds.
        return builder.addInterceptor(MyInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
    }

    /**
     * Uses a Gson instance with default settings, so JSON field names must match the Kotlin
     * property names.
     */
    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder =
        builder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
}
