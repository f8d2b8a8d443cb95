package com.talvolix.app.event

import com.tencent.liteav.demo.play.bean.GiftData

// Default no-op callback for gift list updates.
object AppViewModelUpdateGiftListCallback : (ArrayList<GiftData>) -> Unit {
    /**
     * As an object, one stateless instance is shared by every caller.
     */
    override fun invoke(giftList: ArrayList<GiftData>) {
    }

}
