package com.ak.torch.core.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first: it compares b's last-modified time to a's, so the more recently
 * modified file sorts earlier.
 */
final class CacheFileComparator implements Comparator<File> {
    @Override
    public final int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
