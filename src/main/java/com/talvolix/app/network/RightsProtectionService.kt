/*
 * Declares suspend Retrofit endpoints under the safe path, each returning an ApiResponse whose
 * payload type varies per call. Each of the four list endpoints has two overloads: a form-encoded
 * one taking page and limit fields, with limit defaulting to 20, and one taking a prebuilt
 * FormBody for callers that send other fields. The other calls send either a FormBody or ids and
 * statuses as query parameters.
 */
package com.talvolix.app.network

import com.talvolix.data.model.bean.ApiResponse
import com.zendeno.live.model.entity.CommentBrief
import com.zendeno.live.model.entity.CommentDetail
import com.zendeno.live.model.entity.KVN
import com.zendeno.live.model.entity.PostDetail
import com.zendeno.live.model.entity.RpAdv
import com.zendeno.live.model.entity.RpCase
import com.zendeno.live.model.entity.RpPostBrief
import com.zendeno.live.model.entity.Status
import okhttp3.FormBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RightsProtectionService {

    companion object{
    }

    @FormUrlEncoded
    @POST("/api/safe/getExposureList")
    suspend fun getExposureList(@Field("page") page:Int,
                                @Field("limit") limit:Int=20): ApiResponse<ArrayList<RpPostBrief>>
    @POST("/api/safe/getExposureList")
    suspend fun getExposureList(@Body body: FormBody): ApiResponse<ArrayList<RpPostBrief>>

    @FormUrlEncoded
    @POST("/api/safe/get_users_list")
    suspend fun get_users_list(@Field("page") page:Int,
                                @Field("limit") limit:Int=20): ApiResponse<ArrayList<RpCase>>
    @POST("/api/safe/get_users_list")
    suspend fun get_users_list(@Body body: FormBody): ApiResponse<ArrayList<RpCase>>

    @FormUrlEncoded
    @POST("/api/safe/get_succ_list")
    suspend fun get_suc_list(@Field("page") page:Int,
                                @Field("limit") limit:Int=20): ApiResponse<ArrayList<RpCase>>
    @POST("/api/safe/get_succ_list")
    suspend fun get_suc_list(@Body body: FormBody): ApiResponse<ArrayList<RpCase>>

    @FormUrlEncoded
    @POST("/api/safe/get_top_ads")
    suspend fun get_top_ads(@Field("page") page:Int,
                                @Field("limit") limit:Int=20): ApiResponse<ArrayList<RpAdv>>
    @POST("/api/safe/get_top_ads")
    suspend fun get_top_ads(@Body body: FormBody): ApiResponse<ArrayList<RpAdv>>
    @GET("/api/safe/details")
    suspend fun details(@Query("id") id:Long): ApiResponse<PostDetail>
    @POST("/api/safe/agree")
    suspend fun agree(@Body body: FormBody): ApiResponse<Status>
    @POST("/api/safe/get_comment")
    suspend fun get_comment(@Body body: FormBody): ApiResponse<ArrayList<CommentDetail>>

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path rather than the host root.
     */
    @GET("api/safe/get_comment_lev2")
    suspend fun get_comment_lev2(@Query("id") id:String): ApiResponse<ArrayList<CommentBrief>>
    @GET("/api/safe/agree_lev2")
    suspend fun agree_lev2(@Query("comment_id") comment_id:String,
                                @Query("status") status: Int): ApiResponse<Status>
    @GET("/api/safe/agree_lev1")
    suspend fun agree_lev1(@Query("comment_id") comment_id:String,
                           @Query("status") status: Int): ApiResponse<Status>

    /**
     * With Any as the element type, Gson builds maps, lists or primitives, so callers must convert
     * each element themselves.
     */
    @GET("api/safe/comment_lev1")
    suspend fun comment_lev1(@Query("safe_id") id:String): ApiResponse<ArrayList<Any>>

    @GET("/api/safe/sort_filter")
    suspend fun sort_filter( ): ApiResponse<ArrayList<KVN>>

    /**
     * The payload is typed Any, so any data returned comes back as Gson's generic maps, lists or
     * primitives.
     */
    @POST("/api/safe/create")
    suspend fun create(@Body body: FormBody): ApiResponse<Any>
}
