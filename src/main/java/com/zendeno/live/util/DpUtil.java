package com.zendeno.live.util;

import me.hgj.jetpackmvvm.base.AppContextKt;

public class DpUtil {

    /**
     * dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(int dp) {
        return (int) (dp * AppContextKt.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
