/*
 * Adds identity headers to every outgoing request, then peeks at each readable response as an
 * ApiResponse, toasting its message on a non-zero status and clearing the stored token when the
 * status is 2. The body is read from a copy of the buffer, so the caller still receives the full
 * response unchanged.
 */
package com.talvolix.app.network

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.data.model.bean.ApiResponse
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor
import java.net.URLEncoder
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response

class MyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder=chain.request().newBuilder()
            .addHeader("platform", "2")
            .addHeader("uid", Global.userId)
            .addHeader("origin_name", URLEncoder.encode("示例应用", "UTF-8"))
            .addHeader("token", Global.userToken)

        //处理响应
        val response=chain.proceed(builder.build())
        // Any failure here, such as a body that is not ApiResponse JSON, is swallowed and the
        // response is still returned.
        kotlin.runCatching {
            val responseBody=response.body
            if (LogInterceptor.isParseable(responseBody?.contentType())) {
                val source=responseBody?.source()
                // The whole body is loaded into the buffer first, or the buffer may still be empty.
                source?.request(Long.MAX_VALUE)
                // Reading a clone leaves the original buffer intact, so Retrofit's converter can
                // still consume the body afterwards.
                val bodyString=source?.buffer?.clone()?.readString(Charset.defaultCharset())
                val readResponse = bodyString?.let { GsonUtils.fromJson(it,ApiResponse::class.java) }
                readResponse?.let {
                    if (it.status!=0){
                        ToastUtils.showShort(it.msg)
                        if (it.status==2){
                            // apply clears the token on the current userInfo object itself, and
                            // that same object is then passed to updateUserInfo.
                            Global.updateUserInfo(Global.userInfo.apply { this.token="" })
                        }
                    }
                }
            }
        }

        return response
    }
}
