/*
 * Shows a home ad as a dialog. The image is loaded from homeAd.image_url with loadS. A tap on it
 * hands the tapped view to homeAd.go2Page and closes the dialog. The close text only closes it.
 */
package com.zendeno.live.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import com.talvolix.app.ext.loadS
import com.zendeno.live.R
import com.zendeno.live.model.entity.HomeAd

/**
 * 首页弹窗广告: 点击图片打开广告页
 */
class HomeDialog(activity: Activity, homeAd: HomeAd) : Dialog(activity, R.style.dialog4) {

    init {
        setContentView(R.layout.dialog_home_ad)
        findViewById<ImageView>(R.id.iv_ad).apply {
            loadS(homeAd.image_url)
            setOnClickListener {
                homeAd.go2Page(it)
                dismiss()
            }
        }
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
    }
}
