// Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android, not served on Maven Central): accepts animations and reports their end, renders nothing.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    /** The animation has played its loops, or was stopped. */
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
