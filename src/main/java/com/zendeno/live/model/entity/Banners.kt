/*
 * Holds one banner's display fields and turns a tap into navigation based on jump_type. Type 1
 * opens a web page, or for a numeric link fetches live info and enters that room. Type 2 hands the
 * link to an external viewer. Any other jump_type does nothing in both entry points.
 */
package com.zendeno.live.model.entity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.ext.showMessage
import com.talvolix.app.getAppViewModel
import com.zendeno.live.ui.act.WebActivity
import java.io.Serializable
import okhttp3.internal.toLongOrDefault
import unnamed.getActivity
import unnamed.isNumeric
import unnamed.isUrl

class Banners : Serializable {
    var id: String? = null
    var title: String? = null
    var image_url: String? = null
    var jump_url: String? = null
    var jump_type: Int? = null
    var type: String? = null
    var create_time: String? = null
    var status: String? = null
    /**
     * Branches on jump_type without first rejecting an empty link, unlike go2Page.
     */
    fun jump(context: Context) {
        val link = jump_url
        if (jump_type == 1) {
            if (link?.isUrl() == true) {
                WebActivity.launch(context, title, jump_url)
            } else {
                if (link?.isNumeric() == true) {
                    // A numeric link is an anchor id: open that anchor's live room
                    val anchorId = link.toLongOrDefault(0)
                    // The callback may receive null, and then no room is opened.
                    getAppViewModel().getLiveInfo(anchorId){
                        it?.live?.go2LiveRoom(context)
                    }
                } else {
                    (context as? BaseActivity<*>)?.showMessage("跳转到:$link,没有找到对应操作")
                }
            }
        } else if (jump_type == 2) {
            // Type 2 hands the link to any external app that handles ACTION_VIEW; a missing link
            // or one no app opens is reported.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(jump_url.orEmpty())
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils.showShort("链接无法打开")
            }
        }
    }

    /**
     * Rejects a null or empty link first; type 1 then opens the web page without the URL and
     * numeric checks that jump uses.
     */
    fun go2Page(view: View) {
        if (jump_url.isNullOrEmpty()) {
            ToastUtils.showShort("链接无法打开")
            return
        }
        if (jump_type == 1) {
            WebActivity.launch(view.context, title, jump_url)
        } else if (jump_type == 2) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(jump_url)
            try {
                // Starts from the Activity resolved from the view's context; if none is found,
                // nothing opens and no toast is shown.
                view.context.getActivity()?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils.showShort("链接无法打开")
            }
        }
    }
}
