package com.zendeno.live.interfaces;

import com.zendeno.live.model.entity.ChatGiftBean;

public interface OnSendGiftFinish {
    /**
     * Called with the chosen gift bean and the count to send, as typed.
     */
    void onSendClick(ChatGiftBean gift, String count);
}
