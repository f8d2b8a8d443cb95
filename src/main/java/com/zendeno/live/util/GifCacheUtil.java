/*
 * Downloads a GIF from a URL into the fixed GIF directory under the given file name through the
 * shared download manager, and reports the result to one callback. That result is the saved File
 * on success or null on error.
 */
package com.zendeno.live.util;

import com.zendeno.live.base.Constants;
import com.zendeno.live.interfaces.CommonCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

import me.hgj.jetpackmvvm.ext.download.DownLoadManager;
import me.hgj.jetpackmvvm.ext.download.OnDownLoadListener;

public class GifCacheUtil {

    /**
     * Downloads url into Constants.GIF_PATH as filename and hands the outcome to callback.
     */
    public static void getFile(String filename, String url,CommonCallback<File> callback){
        // Every call passes the same fixed key "downloadGif", so the listener events of concurrent
        // downloads all carry that key.
        DownLoadManager.INSTANCE.downLoad("downloadGif", url, Constants.GIF_PATH, filename, false, new OnDownLoadListener() {
            @Override
            public void onDownLoadError(@NotNull String key, @Nullable Throwable throwable) {
                // Any download failure reaches the caller as null, so callers must check for null
                // before using the file.
                callback.callback(null);
            }

            @Override
            public void onDownLoadPrepare(@NotNull String key) {

            }

            @Override
            public void onDownLoadSuccess(@NotNull String key, @org.jetbrains.annotations.Nullable String filePath, long fileSize) {
                callback.callback(new File(filePath));
            }

            // Prepare, progress and pause events are ignored, so the callback fires only on
            // success or error.
            @Override
            public void onUpdate(@NotNull String key, int progress, long netWorkSpeed, long now, boolean done) {

            }

            @Override
            public void onDownLoadPause(@NotNull String key) {

            }
        }, null);
    }
}
