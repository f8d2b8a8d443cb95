// Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android, not served on Maven Central): accepts animations and reports their end, renders nothing.
package com.opensource.svgaplayer;

/** A decoded animation; this stand-in keeps only its source and a nominal length of two seconds. */
public class SVGAVideoEntity {
    private final String source;
    private final int frames = 40;
    private final int FPS = 20;

    public SVGAVideoEntity(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public int getFrames() {
        return frames;
    }

    public int getFPS() {
        return FPS;
    }
}
