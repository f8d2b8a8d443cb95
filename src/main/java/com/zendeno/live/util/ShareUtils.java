/*
 * Process-wide holder for the id of the short video being shared, reached through getInstance and
 * set with setShort_video_id.
 */
package com.zendeno.live.util;

/**
 * Remembers the short video being shared.
 */
public class ShareUtils {
    private static final ShareUtils instance = new ShareUtils();
    private String short_video_id;

    public static ShareUtils getInstance() {
        return instance;
    }

    public void setShort_video_id(String short_video_id) {
        this.short_video_id = short_video_id;
    }
}
