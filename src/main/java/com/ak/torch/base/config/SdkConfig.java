/*
 * Holds process-wide SDK settings as mutable static fields: init and start flags, timeouts, retry
 * interval, shield level, app key, proxy data and debug flags. Two getters fill their values
 * lazily. The device fingerprint is read from ConfigPrefs or generated and saved there. The
 * provider authority is looked up through PackageUtils when it is empty.
 */
package com.ak.torch.base.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calteno.base.utils.FingerprintStore;
import com.calteno.base.utils.PackageUtils;
import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局配置类
 */
public final class SdkConfig {
    public static boolean initialized;
    public static boolean started;

    public static String getSdkVersion() {
        // PathConfig.getCoreDir puts this version string into the core directory path.
        return "5.12";
    }

    private static String fingerPrint = null;

    /**
     * The first call decides the value for the whole process. A stored "finger_print" is used if
     * present. Otherwise FingerprintStore generates one, and a non-empty result is saved. An empty
     * result is kept as "", which is non-null, so no later call tries again.
     */
    public static String getFingerPrint() {
        if (fingerPrint == null) {
            SharedPreferences prefs = ConfigPrefs.getPrefs();
            String value = prefs.getString("finger_print", "");
            if (TextUtils.isEmpty(value)) {
                FingerprintStore.initFingerprint();
                value = FingerprintStore.getFingerprint();
                if (!TextUtils.isEmpty(value)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("finger_print", value);
                    editor.commit();
                } else {
                    value = "";
                }
            }
            fingerPrint = value;
        }
        return fingerPrint;
    }

    @AJDebug(type = AJTag.BOOLEAN, value = "true")
    public static boolean debugEnabled = false;

    public static int connectTimeout = 1500;

    public static int readTimeout = 1500;

    public static int loadTimeout = 5000;

    public static int requestTimeout = 5000;

    public static FileProviderAdapter fileProviderAdapter;

    public static String providerAuthority = "";

    public static String shieldSetting = "";

    public static String appKey = "";

    /**
     * A plain HashMap shared through a static field, keyed by string.
     */
    public static HashMap<String, JSONObject> proxyCache = new HashMap<>();

    public static JSONArray proxyArray;

    public static int retryInterval = 2000;

    public static int shieldLevel = 0;

    public static boolean downloadNotificationEnabled = true;

    public static boolean disabledFlag = false;

    public static OnAdProxyUrlListener proxyUrlListener;

    public static String getProviderAuthority() {
        // Only an empty value triggers the lookup, so it runs again on later calls until
        // PackageUtils returns a non-empty authority.
        if (TextUtils.isEmpty(providerAuthority)) {
            providerAuthority = PackageUtils.findProviderAuthority("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
        }
        return providerAuthority;
    }

    public static int lockScreenDisplay = -1;

    public static boolean isDebugModel;

    public static boolean isTestAd;

    public static String buildTag = "";
}
