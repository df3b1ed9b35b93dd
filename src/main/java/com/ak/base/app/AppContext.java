/*
 * Holds one process-wide application Context and offers static helpers built on it: system service
 * lookups, permission checks that log the first denial, an SDK level test and a toast routed
 * through the main-thread helper. Callers should call init early; until then getContext falls back
 * to a reflective lookup. If no context can be found, the service getters throw, except
 * getLocationManager, which logs and returns null.
 */
package com.ak.base.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.permission.PermissionUtils;

import java.lang.reflect.Method;

public final class AppContext {

    /**
     * Only an application context is stored here, so the static reference does not keep an
     * Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext; //上下文对象。

    public static void init(Context context) {
        // The first call wins, and later init calls with another context are ignored.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    // Falls back to the current application obtained via reflection
    public static Context getContext() {
        // The reflective result is cached in the same field. A failure leaves null and is retried
        // on the next call.
        if (appContext == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getDeclaredMethod("currentApplication");
                appContext = (Context) method.invoke(null, (Object[]) null);
            } catch (Throwable ignored) {
            }
        }
        return appContext;
    }

    // Runs directly when already on the main thread, otherwise hands the task to the shared executor
    public static void runOnMainThread(Runnable runnable) {
        // Comparing loopers identifies the main thread. A thread without a looper gets null and
        // takes the executor path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        com.ak.base.task.TaskExecutor.getInstance().post(runnable);
    }

    public static ActivityManager getActivityManager() {
        return ((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE));
    }

    public static WifiManager getWifiManager() {
        return (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE));
    }

    public static ConnectivityManager getConnectivityManager() {
        return ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @Nullable
    public static LocationManager getLocationManager() {
        LocationManager locationManager = null;
        try {
            locationManager = ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE));
        } catch (Throwable throwable) {
            Logger2.logError(throwable);
        }
        return locationManager;
    }

    public static boolean checkPermissions(String who, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first denied permission, so only that one is logged. An empty
            // permission list returns true.
            if (!PermissionUtils.checkPermission(permission)) {
                Logger2.logWarn("call method:" + who + ",app permission denied:" + permission);
                return false;
            }
        }
        return true;
    }

    public static boolean isSdkAtLeast(final int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static void showToast(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            runOnMainThread(new ToastRunnable(text));
        }
    }
}
