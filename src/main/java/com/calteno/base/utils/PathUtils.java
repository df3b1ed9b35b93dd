/*
 * Resolves this app's working directories as absolute path strings ending in a separator and
 * caches them in static fields. getTorchDir builds on getExternalDir, which picks the first
 * external location where a probe file exists or can be created. When no external location passes
 * that test, getTorchDir falls back to the internal cache directory. Each cached value is computed
 * again only while it is still empty.
 */
package com.calteno.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PathUtils {
    /**
     * Subdirectory that getTorchDir appends; it already ends with a separator.
     */
    private static String torchDir = "torch" + File.separator;

    private static String filesDir = null;
    private static String cacheDir = null;
    private static String externalDir = null;

    /**
     * With no writable external location the result is the cache path plus torch/; the directory
     * itself is not created here.
     */
    public static String getTorchDir() {
        String externalDir = getExternalDir();
        String writableDir = TextUtils.isEmpty(externalDir) ? getCacheDir() : externalDir;
        return writableDir + torchDir;
    }

    /**
     * If the context lookup throws, filesDir stays null, null is returned, and the next call tries
     * again.
     */
    public static String getFilesDir() {
        if (TextUtils.isEmpty(filesDir)) {
            try {
                filesDir = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator;
            } catch (Throwable ignored) {
            }
        }
        return filesDir;
    }

    /**
     * Unlike getFilesDir, exceptions here reach the caller.
     */
    public static String getCacheDir() {
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator;
        }
        return cacheDir;
    }

    public static String getExternalDir() {
        try {
            // A failed search stores an empty string, so the search runs again on every call until
            // some location proves writable.
            if (TextUtils.isEmpty(externalDir) || externalDir.equals(File.separator)) {
                String writableDir = findWritableExternalDir(AppContext.getContext());
                externalDir = TextUtils.isEmpty(writableDir) ? "" : writableDir + File.separator;
            }
        } catch (Throwable ignored) {
        }

        return externalDir;
    }

    /**
     * Candidates are tried in this order: the app's external files directory, the primary external
     * storage root, then every storage volume path. The first one that passes the probe is
     * returned without a trailing separator; if none does, an empty string is returned.
     */
    private static String findWritableExternalDir(Context context) {
        try {
            String testFileName = File.separator + ".testf";
            List<String> checkPathList = new ArrayList<String>();
            if (context.getExternalFilesDir("") != null) {
                checkPathList.add(context.getExternalFilesDir("").getAbsolutePath());
            }

            if (Environment.getExternalStorageDirectory() != null) {
                checkPathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }

            try {
                String[] storagePaths = getStorageVolumePaths(context);
                if (storagePaths != null && storagePaths.length > 0) {
                    checkPathList.addAll(Arrays.asList(storagePaths));
                }
            } catch (Exception e) {
                Logger2.logError(e);
            }
            for (int i = 0; i < checkPathList.size(); i++) {
                File f = new File(checkPathList.get(i) + testFileName);
                // A probe file that already exists is taken as proof of access; it is deleted and
                // the path is accepted without a create test.
                if (f.exists()) {
                    f.delete();
                    return checkPathList.get(i);
                }

                try {
                    if (f.createNewFile()) {
                        f.delete();
                        return checkPathList.get(i);
                    }
                } catch (IOException e) {
                    Logger2.logError(e);
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }

        return "";
    }

    /**
     * Looks up getVolumePaths by name at runtime; any reflective failure gives null, which the
     * caller treats as no extra paths.
     */
    @Nullable
    private static String[] getStorageVolumePaths(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths");

            return (String[]) getVolumePathsMethod.invoke(sm);
        } catch (IllegalArgumentException e) {
            Logger2.logError(e);
        } catch (IllegalAccessException e) {
            Logger2.logError(e);
        } catch (InvocationTargetException e) {
            Logger2.logError(e);
        } catch (NoSuchMethodException e) {
            Logger2.logError(e);
        }
        return null;
    }
}
