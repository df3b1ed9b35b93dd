/*
 * Captures the first frame of a video as a cover bitmap. load does the work on a background task
 * and posts one result to the main thread: onCoverCaptured with the bitmap, or onCoverCaptureFail
 * when the path is empty, decoding throws or no frame is returned.
 */
package com.ak.torch.videoplayer.cover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.concurrent.task.AsyncTask;
import com.ak.torch.videoplayer.VideoKeys;

import java.util.HashMap;

/**
 * 截取视频首帧作为封面
 */
public final class CoverFetcher {

    public interface Callback {
        void onCoverCaptured(Bitmap bitmap);

        void onCoverCaptureFail();
    }

    private CoverFetcher() {
    }

    public static void load(String path, Callback callback) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // An empty path skips the retriever entirely and ends in the failure callback.
                    if (!TextUtils.isEmpty(path)) {
                        // http and https paths use the headers overload, here with no headers;
                        // file-scheme URIs are turned into a plain path, and any other string is
                        // used as a path as is.
                        if (path.startsWith(VideoKeys.HTTP_PREFIX) || path.startsWith(VideoKeys.HTTPS_PREFIX)) {
                            retriever.setDataSource(path, new HashMap<String, String>());
                        } else {
                            retriever.setDataSource(path.startsWith(VideoKeys.FILE_SCHEME) ? Uri.parse(path).getPath() : path);
                        }
                        // Asks for the frame at time 0; a null result also leads to the failure
                        // callback.
                        bitmap = retriever.getFrameAtTime(0);
                    }
                } catch (Exception e) {
                    // Any exception is logged and leaves bitmap null, so the caller still gets a
                    // callback.
                    Logger2.logWarn("cover capture:" + e);
                } finally {
                    try {
                        // Release runs on every path, and its own exception is swallowed so it
                        // cannot stop the callback from being posted.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                // Copied to a local that is never reassigned, because the inner Runnable can only
                // capture effectively final variables.
                Bitmap result = bitmap;
                AppContext.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onCoverCaptured(result);
                        } else {
                            callback.onCoverCaptureFail();
                        }
                    }
                });
            }
        });
    }
}
