/*
 * Builds the SDK's storage paths, each ending in a separator. Download-style folders sit under a
 * base directory: the external dir from PathUtils, or the cache dir when that is empty, plus
 * "torch/". Internal data such as core, logs, saved beans and tc config files sit under the files
 * dir plus "torch/". The APK folder on the external storage root has its own path.
 */
package com.ak.torch.base.config;

import android.os.Environment;
import android.text.TextUtils;

import com.ak.base.crypto.HashUtil;
import com.calteno.base.utils.PathUtils;

import java.io.File;

/**
 * 存储路径
 */
public final class PathConfig {
    private static String rootDirName = "torch" + File.separator;

    /**
     * Example: an empty external dir gives cacheDir + "torch/", and getApkDir then appends "apk/".
     */
    public static String getBaseDir() {
        String dir = PathUtils.getExternalDir();
        if (TextUtils.isEmpty(dir)) {
            dir = PathUtils.getCacheDir();
        }
        dir += rootDirName;
        return dir;
    }

    public static String getRewardDir() {
        return getBaseDir() + "reward" + File.separator;
    }

    public static String getApkDir() {
        return getBaseDir() + "apk" + File.separator;
    }

    public static String getPrecacheDir() {
        return getBaseDir() + "precache" + File.separator;
    }

    public static String getInternalPrecacheDir() {
        // Unlike getPrecacheDir, this path has no "torch/" segment; it is "precache/" directly
        // under the files dir.
        return PathUtils.getFilesDir() + "precache" + File.separator;
    }

    public static String getExternalApkDir() {
        // Built from the external storage root through Environment, not from PathUtils, so it can
        // differ from getApkDir.
        return Environment.getExternalStorageDirectory() + File.separator + rootDirName
                + "apk" + File.separator;
    }

    public static String getAdResDir() {
        return getBaseDir() + "adres" + File.separator + "pic" + File.separator;
    }

    public static String getSharedDir() {
        return PathUtils.getFilesDir() + rootDirName + "shared" + File.separator;
    }

    public static String getCoreDir() {
        String result;
        // When VersionUtils.higherVersion returns "1.11" the path has no version folder; otherwise
        // the SDK version becomes one, e.g. ".../torch/core/5.12/".
        if (VersionUtils.higherVersion("1.11", SdkConfig.getSdkVersion()).equals("1.11")) {
            result = PathUtils.getFilesDir() + rootDirName + "core" + File.separator;
        } else {
            result = PathUtils.getFilesDir() + rootDirName + "core" + File.separator + SdkConfig.getSdkVersion() + File.separator;
        }
        return result;
    }

    public static String getSingleDir() {
        return PathUtils.getFilesDir() + rootDirName + "single" + File.separator;
    }


    public static String getLogCacheDir() {
        return PathUtils.getFilesDir() + rootDirName + "logcache" + File.separator;
    }

    public static String getCrashLogDir() {
        return PathUtils.getFilesDir() + rootDirName + "carshlog" + File.separator;
    }

    public static String getAdBeanDir() {
        return PathUtils.getFilesDir() + rootDirName + "adbean" + File.separator;
    }

    public static String getUnactiveTkDir() {
        return PathUtils.getFilesDir() + rootDirName + "unactivetk" + File.separator;
    }

    public static String getTcConfigFile() {
        return PathUtils.getFilesDir() + rootDirName + "tc" + File.separator + "tc.con";
    }

    public static String getTcConfigFileFor(String cfgName) {
        // Names the file by the hash of cfgName, so any config name maps to a fixed ".con" file in
        // the tc folder.
        return PathUtils.getFilesDir() + rootDirName + "tc" + File.separator + HashUtil.hash(cfgName) + ".con";
    }

    public static String getFileSuffix() {
        return ".apk";
    }
}
