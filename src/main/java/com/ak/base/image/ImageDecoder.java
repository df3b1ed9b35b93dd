package com.ak.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.ak.base.app.AppContext;
import com.ak.base.crypto.HashUtil;
import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;
import com.ak.base.storage.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public final class ImageDecoder {

    /**
     * Set by ImageLoader.init; when it is null, decode falls back to AppContext.
     */
    static Context context;

    /**
     * The budget is one eighth of the maximum heap in KB, and sizeOf also reports KB, so the units
     * match: a 256 MB heap allows 32768 KB of bitmaps.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    public static Bitmap decode(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = MEMORY.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            File file;
            if (url.startsWith("file://")) {
                file = new File(URI.create(url));
            } else if (url.startsWith("/")) {
                file = new File(url);
            } else {
                Context ctx = context != null ? context : AppContext.getContext();
                file = new File(ctx.getCacheDir(), "ak_img" + File.separator + HashUtil.hash(url));
                // A file already on disk is used as is; download gives this name only to a
                // transfer whose copy completed.
                if (!file.exists()) {
                    download(url, file);
                }
            }
            bitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
            // Undecodable files are not cached, so the next call tries again.
            if (bitmap != null) {
                MEMORY.put(url, bitmap);
            }
        } catch (Throwable e) {
            Logger2.logDev("image load failed: " + url + " " + e);
        }
        return bitmap;
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        // Data lands in a .tmp file first and is renamed only after the copy finishes, so an
        // interrupted transfer never sits under the final name.
        File temp = new File(file.getAbsolutePath() + ".tmp");
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // Any non-2xx status aborts before a file is created; e.g. for 304, 304 / 100 is 3.
            if (code / 100 != 2) {
                throw new IOException("http " + code);
            }
            FileUtil.createFile(temp);
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            StreamUtils.copy(in, out);
        } finally {
            // The streams and the connection are released whether or not the copy succeeded.
            StreamUtils.closeQuietly(in, out);
            connection.disconnect();
        }
        FileUtil.renameFile(temp, file);
    }
}
