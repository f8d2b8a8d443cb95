// Stand-in for the player demo's SuperPlayerView (an app-side module, never published): only the members this app calls; no video is rendered.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A black player area that takes a stream URL and keeps the play state. */
public class SuperPlayerView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;

    private String url;
    private int playState = STATE_IDLE;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void play(String url) {
        this.url = url;
        playState = STATE_PLAYING;
    }

    /** Stops and forgets the stream. */
    public void resetPlayer() {
        url = null;
        playState = STATE_IDLE;
    }

    public String getUrl() {
        return url;
    }

    public int getPlayState() {
        return playState;
    }
}
