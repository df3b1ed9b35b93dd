/*
 * Wraps PackageManager queries and app launching around the shared context from AppContext; most
 * methods catch failures and return an empty string, 0 or false instead. Installing an APK takes
 * several steps. installApk may first hand the file to an external store app through that app's
 * content provider. Otherwise it builds a file or content URI and passes it to startInstallIntent,
 * which starts the system installer through startActivity. The archive readers supply the package
 * name and version code for the store request. The only shared state is a lazily filled flag that
 * records whether the support NotificationCompat builder class can be loaded.
 */
package com.calteno.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.base.permission.PermissionUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 * 包工具
 * </pre>
 */

public final class PackageUtils {
    /**
     * Cached answer of hasNotificationCompat; null means the class lookup has not run yet.
     */
    private static Boolean notificationCompat = null;

    /**
     * An unknown package makes getPackageInfo throw NameNotFoundException, which is caught here
     * and gives false, as does a null or empty name.
     */
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Returns false when the name is empty, when the package has no launcher entry
     * (getLaunchIntentForPackage gives null), or when starting throws.
     */
    public static boolean launchApp(String packageName) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startActivity(intent);
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
        return false;
    }

    /**
     * Adds NEW_TASK to the caller's own intent object so that a context which is not an Activity
     * can start it; unlike most methods here, exceptions from startActivity propagate to the
     * caller.
     */
    public static void startActivity(@NonNull Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Returns 0 when nothing was started, 1 when the system installer intent was started and 2
     * when the store accepted the file; authority is only read on API 24+ when no uri is passed.
     */
    public static int installApk(File file, String authority, boolean useStoreApi, Uri uri, boolean setReturnResult) {
        if (file == null || !file.exists()) {
            return 0;
        }

        String apkFilePath = file.getPath();
        Logger2.logDev("Apk path: " + apkFilePath);

        // On devices of these two brands running API 28 or higher, the store path is skipped
        // whatever useStoreApi says.
        boolean isHwDevice = Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
        if (isHwDevice && Build.VERSION.SDK_INT > 27) {
            Logger2.logDev("dont use storeApi");
            useStoreApi = false;
        }
        // A failed store request falls through to the system installer instead of returning.
        if (useStoreApi && isStoreApiAvailable()) {
            boolean result = installViaStore(file);
            if (result) {
                return 2;
            }
        }

        //construct uri from file
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (Build.VERSION.SDK_INT != Build.VERSION_CODES.N || PermissionUtils.getTargetSdkVersion() > Build.VERSION_CODES.M)) {
            if (uri != null) {
                Logger2.logWarn("自定义FileProvider apk uri: " + uri);
            } else {
                if (TextUtils.isEmpty(authority)) {
                    Logger2.logWarn("未正确配置TorchProvider");
                    return 0;
                }
                String uriStr = "content://" + authority + file.getAbsolutePath();
                uri = Uri.parse(uriStr);
            }
        } else {
            uri = Uri.fromFile(file);
        }

        return startInstallIntent(uri, setReturnResult);
    }

    /**
     * The store counts as usable only when its package is installed and a probe call to its
     * provider returns a non-null Bundle; a missing provider or any other exception means
     * unavailable.
     */
    private static boolean isStoreApiAvailable() {
        if (!isPackageInstalled("com.qihoo.appstore")) {
            return false;
        }
        Bundle result = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ContentResolver contentResolver = AppContext.getContext().getContentResolver();
                Uri uri = Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities");
                result = contentResolver.call(uri, "method_download", "", new Bundle());
            }
        } catch (Throwable e) {
            Logger2.logError(e);
            return false;
        }
        return result != null;
    }

    /**
     * Brings the store's activity forward first, then sends a JSON data extra with the path,
     * package name, version code as a string and install type 1. Success only means the provider
     * call returned a Bundle; an unreadable archive still sends an empty name and version 0.
     */
    private static boolean installViaStore(File file) {
        Bundle result = null;

        try {
            Context context = AppContext.getContext();
            if (context != null) {
                Intent intent = new Intent();
                intent.setClassName("com.qihoo.appstore", "com.qihoo.appstore.keepalive.StartActivityForUI");
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }
            JSONObject o = new JSONObject();
            String apkFile = file.getPath();
            o.put("apkFile", apkFile);
            o.put("packageName", getApkPackageName(apkFile));
            o.put("versionCode", String.valueOf(getApkVersionCode(apkFile)));
            o.put("installType", 1);
            String json = o.toString();
            Bundle bundle = new Bundle();
            bundle.putString("data", json);

            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            Uri uri = Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities");
            result = contentResolver.call(uri, "method_download", "install", bundle);

        } catch (Throwable e) {
            Logger2.logError(e);
            return false;
        }

        return result != null;
    }

    /**
     * Checks with queryIntentActivities that some activity handles the intent before starting it,
     * so a device without a handler returns 0 instead of throwing ActivityNotFoundException.
     */
    @SuppressLint("WrongConstant")
    private static int startInstallIntent(Uri uri, boolean setReturnResult) {
        try {
            Logger2.logWarn("Start installing .apk,uri: " + uri);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setType("application/vnd.android.package-archive");
            //为intent设置EXTRA_RETURN_RESULT后，安装结果会通过onActivityResult(int, int, Intent)返回
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, setReturnResult);
            intent.setData(uri);
            // setDataAndType leaves both fields set, because setData and setType each clear the
            // other.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //授予安装程序读取content uri的权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (list.size() > 0) {
                startActivity(intent);
                return 1;
            } else {
                return 0;
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }

        return 0;
    }

    /**
     * True only for an installed package whose enabled flag is false; empty names and unknown
     * packages give false.
     */
    public static boolean isAppDisabled(String packageName) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                ApplicationInfo appBasicInfo = AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0);
                if (!appBasicInfo.enabled) {
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }

        return false;
    }

    /**
     * Scans this app's own providers for a class name equal to providerName and an authority
     * ending in searchSuffix; if several match, the last one wins. A package with no providers has
     * a null array, which is replaced by an empty one. An empty string means no match or a failed
     * lookup.
     */
    public static String findProviderAuthority(String providerName, String searchSuffix) {
        String maxAuthority = "";
        try {
            PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo info : packageInfo.providers != null ? packageInfo.providers : new ProviderInfo[0]) {
                if (providerName.equals(info.name) && info.authority.endsWith(searchSuffix)) {
                    maxAuthority = info.authority;
                }
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
        return maxAuthority;
    }

    /**
     * Concatenating with "" turns the loaded CharSequence label into a String; an unknown package
     * gives an empty string.
     */
    public static String getAppLabel(String packageName) {
        String displayName;
        try {
            displayName = "" + AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadLabel(AppContext.getContext().getPackageManager());
        } catch (Throwable e) {
            Logger2.logError(e);
            displayName = "";
        }

        return displayName;
    }

    public static String getVersionName(String packageName) {
        String versionName;
        try {
            versionName = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Throwable e) {
            Logger2.logError(e);
            versionName = "";
        }

        return versionName;
    }

    /**
     * Gives 0, like the empty versionName above, when the package is unknown.
     */
    public static int getVersionCode(String packageName) {
        int versionCode;
        try {
            versionCode = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Throwable e) {
            Logger2.logError(e);
            versionCode = 0;
        }

        return versionCode;
    }

    /**
     * Exceptions from getInstalledPackages are not caught here.
     */
    public static List<PackageInfo> getUserPackages() {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        List<PackageInfo> pkgAppsList = new ArrayList<>();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        Iterator<PackageInfo> iterator = packageInfoList.iterator();

        while (iterator.hasNext()) {
            PackageInfo packageInfo = iterator.next();
            boolean flag = true;
            // 排除未更新过的系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                flag = false;
            }

            if (flag) {
                pkgAppsList.add(packageInfo);
            }
        }

        return pkgAppsList;
    }

    /**
     * Parses an APK on disk without installing it; gives an empty string for an empty path, an
     * unparseable archive or any exception.
     */
    public static String getApkPackageName(String apkFilePath) {
        try {
            if (!TextUtils.isEmpty(apkFilePath)) {
                PackageManager pm = AppContext.getContext().getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    return info.packageName;
                }
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }

        return "";
    }

    /**
     * Same archive parse, with 0 meaning any failure.
     */
    private static int getApkVersionCode(String apkFilePath) {
        try {
            if (!TextUtils.isEmpty(apkFilePath)) {
                PackageManager pm = AppContext.getContext().getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    return info.versionCode;
                }
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }

        return 0;
    }

    public static boolean hasNotificationCompat() {
        if (notificationCompat == null) {

            // Set to false before the lookup, so a ClassNotFoundException leaves a cached false
            // rather than null and the lookup is not repeated.
            notificationCompat = false;

            try {
                Class c = Class.forName("android.support.v4.app.NotificationCompat$Builder");
                if (c != null) {
                    notificationCompat = true;
                }
            } catch (Throwable e) {
                Logger2.logError(e);
            }
        }

        return notificationCompat;
    }

    /**
     * Not cached: a missing class or a missing setChannelId(String) throws, and the exception is
     * caught and gives false.
     */
    public static boolean supportsChannelId() {
        try {
            Class c = Class.forName("android.support.v4.app.NotificationCompat$Builder");
            if (c != null) {
                Method m = c.getMethod("setChannelId", String.class);
                if (m != null) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }
}
