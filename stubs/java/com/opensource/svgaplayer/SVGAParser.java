// Stand-in for SVGAPlayer (com.github.yyued:SVGAPlayer-Android, not served on Maven Central): accepts animations and reports their end, renders nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/** Hands back an entity for the URL on the main thread; the file itself is not fetched or parsed. */
public class SVGAParser {
    private static final SVGAParser SHARED = new SVGAParser();

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static SVGAParser shareParser() {
        return SHARED;
    }

    /** Nothing to set up: no files are read. */
    public void init(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        SVGAVideoEntity entity = new SVGAVideoEntity(url.toString());
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(entity));
    }
}
