/*
 * Holds the extra keys that the sender and the receiver of a launching Intent must share.
 */
package com.zendeno.live.util;

/**
 * description: Intent启动携带参数
 */
public class IntentKeys {
    public static final String URL = "url";
    /**是否为直播*/
    public static final String IS_LIVE = "isLive";
    public static final String TITLE = "title";
    /**无缝播放地址*/
    public static final String SEAMLESS_PLAY = "seamless_play";
}
