package com.zendeno.live.interfaces;

import com.zendeno.live.model.entity.ChatGiftBean;

public interface OnSendGiftFinish {
    /**
     * Called with the chosen gift bean and the note text that goes with it.
     */
    void onSendClick(ChatGiftBean giftMap, String note);
}
