package com.ak.base.storage;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
