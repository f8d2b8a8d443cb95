package com.zendeno.live.base;

import me.hgj.jetpackmvvm.base.AppContextKt;

public class Constants {

    /**
     * Where downloaded gift gifs are kept: the app's cache folder, so the system may clear it.
     */
    public static final String GIF_PATH = AppContextKt.getAppContext().getCacheDir().getAbsolutePath() + "/gif";
}
