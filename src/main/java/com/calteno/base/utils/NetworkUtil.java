/*
 * Reads connection details through AppContext's system services: the active network gives
 * connected status and a type code, the current WiFi connection gives BSSID, SSID and signal, and
 * the scan list gives nearby networks. Each lookup checks its permissions first and logs any
 * Throwable, then falls back to a neutral value such as null, 0, an empty string or an empty array
 * instead of throwing.
 */
package com.calteno.base.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetworkUtil {

    /**
     * Null when the permission check fails or the lookup throws; callers treat null as not
     * connected.
     */
    private static NetworkInfo activeInfo() {
        try {
            if (AppContext.checkPermissions("getActiveNetworkInfo", "android.permission.ACCESS_NETWORK_STATE")) {
                return AppContext.getConnectivityManager().getActiveNetworkInfo();
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
        return null;
    }

    private static WifiInfo wifiInfo() {
        try {
            if (AppContext.checkPermissions("getConnectionInfo", "android.permission.ACCESS_WIFI_STATE")) {
                return AppContext.getWifiManager().getConnectionInfo();
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
        return null;
    }

    public static boolean isConnected() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    // 0 无网络, 1 wifi, 2 2G, 3 3G, 4 4G, 5 其他
    public static int getNetworkType() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 5;
        }
        // Only mobile networks get here. Listed 2G and 4G subtypes give 2 and 4; every other
        // subtype, such as UMTS, HSPA or an unknown one, falls to 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                return 3;
        }
    }

    // TorchConstants.NetType 的取值
    public static int getNetType() {
        // Maps getNetworkType's code by index: none 0 to 0, WiFi 1 to 4, 2G 2 to 2, 3G 3 to 3, 4G
        // 4 to 5, other 5 to 1.
        return new int[]{0, 4, 2, 3, 5, 1}[getNetworkType()];
    }

    public static String getBssid() {
        WifiInfo info = wifiInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getSsid() {
        WifiInfo info = wifiInfo();
        // Android reports a decodable SSID wrapped in double quotes, so "Home" comes back as Home;
        // every quote character is removed.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static int getRss() {
        WifiInfo info = wifiInfo();
        // 0 is returned when no WiFi info is available; real RSSI values in dBm are normally
        // negative.
        return info == null ? 0 : info.getRssi();
    }

    public static JSONArray getWifiList() {
        JSONArray array = new JSONArray();
        try {
            // If the permission check fails, the empty array is returned.
            if (AppContext.checkPermissions("getScanResults", "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_FINE_LOCATION")) {
                List<ScanResult> results = AppContext.getWifiManager().getScanResults();
                // Keeps at most the first 10 results in scan-list order; if anything throws
                // partway, entries already added are still returned.
                for (int i = 0; results != null && i < results.size() && i < 10; i++) {
                    JSONObject item = new JSONObject();
                    item.put("ssid", results.get(i).SSID);
                    item.put("bssid", results.get(i).BSSID);
                    item.put("rss", results.get(i).level);
                    array.put(item);
                }
            }
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
        return array;
    }
}
