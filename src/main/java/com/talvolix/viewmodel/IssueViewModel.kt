/*
 * Publishes a user post of text, picture or video through one form submission. Each of the three
 * variants calls publish and passes null for the fields its kind lacks. publish turns every null
 * into an empty string and adds the global user id and token and a fixed platform code. It also
 * sends an empty blur image and an unlock price of zero, then reports the outcome to the callback
 * as a Boolean.
 */
package com.talvolix.viewmodel

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody

class IssueViewModel : BaseViewModel() {
    fun publishText(type: String?, title: String?, callback: (Boolean) -> Unit) {
        // A text post sends no image, video or display type; for example, title "hi" goes out with
        // image_url, video_url and single_display_type all empty.
        publish(type, title, null, null,null, callback)
    }

    fun publishPic(type: String?, title: String?, image_url: String?, single_display_type: String?, callback: (Boolean) -> Unit) {
        publish(type, title, image_url, null, single_display_type, callback)
    }

    fun publishVideo(type: String?, title: String?, image_url: String?, video_url: String?, single_display_type: String?, callback: (Boolean) -> Unit) {
        publish(type, title, image_url, video_url, single_display_type, callback)
    }

    /**
     * Every optional field is still sent, as an empty string when null, so the form always carries
     * the same ten keys.
     */
    fun publish(
        type: String?,
        title: String?,
        image_url: String?,
        video_url: String?,
        single_display_type: String?,
        callback: (Boolean) -> Unit){
        // The success lambda ignores the response body and passes true, and any error passes
        // false, so the callback learns only whether the request succeeded.
        request({
            val requestBody = FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("type", type ?: "")
                .add("title", title ?: "")
                .add("image_url", image_url ?: "")
                .add("blur_image_url", "")
                .add("video_url", video_url ?: "")
                .add("single_display_type", single_display_type ?: "")
                .add("unlock_price", "0")
                .build()
            apiService.publish(requestBody)
        }, { callback(true) }, { callback(false) })
    }
}
