/*
 * Closes streams without raising I/O errors, and copies one stream into another.
 */
package com.ak.base.storage;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            // Nulls are skipped and each IOException is swallowed, so one failing close does not
            // stop the rest.
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream; neither stream is flushed or closed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
