// Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android, not served on Maven Central): accepts animations and reports their end, renders nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays an {@link SVGAVideoEntity} for its nominal length times {@link #setLoops loops} (0 plays
 * until stopped), then tells the {@link SVGACallback}; nothing is drawn.
 */
public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private boolean animating;
    private final Runnable finish = () -> stopAnimation(false);

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable instanceof SVGADrawable) videoItem = ((SVGADrawable) drawable).getVideoItem();
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (videoItem == null) return;
        removeCallbacks(finish);
        animating = true;
        if (loops > 0) {
            long length = videoItem.getFrames() * 1000L / videoItem.getFPS();
            postDelayed(finish, length * loops);
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /** {@code clear} also drops the animation from the view. */
    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        boolean wasAnimating = animating;
        animating = false;
        if (clear) setVideoItem(null);
        if (wasAnimating && callback != null) callback.onFinished();
    }
}
