package com.ak.torch.core.cache;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts only regular files, so directories are left out of any listing.
 */
final class CacheFileFilter implements FileFilter {
    @Override
    public final boolean accept(File f) {
        return f.isFile();
    }
}
