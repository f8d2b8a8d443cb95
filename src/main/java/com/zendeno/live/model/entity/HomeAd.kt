/*
 * Holds one home-page ad record as nullable strings and turns a tap on its view into navigation,
 * with go2Page picking the target from jump_type and using jump_url as the address.
 */
package com.zendeno.live.model.entity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.zendeno.live.ui.act.WebActivity
import unnamed.getActivity

class HomeAd {
    var image_url: String? = null
    var jump_type: String? = null
    var id: String? = null
    var create_time: String? = null
    var title: String? = null
    var jump_url: String? = null
    var status: String? = null


    /** Opens the ad target: "1" in the in-app web page, "2" in an external viewer. */
    fun go2Page(view: View) {
        // Any value other than "1" or "2", null included, matches no branch, so the tap does
        // nothing.
        when (jump_type) {
            "1" -> {
                WebActivity.launch(view.context, "活动通知", jump_url)
            }
            "2" -> {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(jump_url)
                view.context.getActivity()?.startActivity(intent)
            }
        }
    }


}
