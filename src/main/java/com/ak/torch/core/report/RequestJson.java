/*
 * A JSONObject subclass that each report fills in place with device, app, network and location
 * values read from static helpers. fillWithChannel runs fillDeviceInfo and then adds channelid,
 * and TrackingEvent calls it before adding its own event keys. fillRequestInfo adds a wider set
 * that includes location, Wi-Fi and base-station data. Several keys appear in both fill methods,
 * so if both run on one object, the values from the later call replace the earlier ones.
 */
package com.ak.torch.core.report;

import com.ak.base.app.AppContext;
import com.calteno.base.utils.BuildUtil;
import com.calteno.base.utils.AkLocation;
import com.calteno.base.utils.NetworkUtil;
import com.calteno.base.utils.PackageUtils;
import com.calteno.base.utils.ScreenUtils;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.config.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private, so only classes in this package build these payloads. Every put writes into the
 * object itself, so one instance carries all keys of one request.
 */
final class RequestJson extends JSONObject {

    public void fillDeviceInfo() throws JSONException {
        put("m2id", BuildUtil.getM2id());
        put("fp", SdkConfig.getFingerPrint());
        put("brand", BuildUtil.getBrand());
        put("model", BuildUtil.getModel());
        put("sh", ScreenUtils.getScreenHeight());
        put("sw", ScreenUtils.getScreenWidth());
        put("dip", ScreenUtils.getDensity());
        put("sdkv", SdkConfig.getSdkVersion());
        put("sdkcorev", "3140");
        put("appv", PackageUtils.getVersionName(AppContext.getContext().getPackageName()));
        put("appname", PackageUtils.getAppLabel(AppContext.getContext().getPackageName()));
        put("apppkg", AppContext.getContext().getPackageName());
        // The send time is stored as a decimal string of the millisecond clock, not as a number;
        // fillRequestInfo stores the same clock under time.
        put("st", String.valueOf(TimeUtils.currentMillis()));
        put("os", 1);
        put("osv", BuildUtil.getOsVersion());
        put("osvint", BuildUtil.getOsVersionInt());
        put("net", NetworkUtil.getNetType());
        put("carrier", BuildUtil.getCarrier());
        put("imeimd5", BuildUtil.getImeiMd5());
        put("aidmd5", BuildUtil.getAidMd5());
        put("serialnomd5", BuildUtil.getSerialNoMd5());
        put("appvint", PackageUtils.getVersionCode(AppContext.getContext().getPackageName()));
    }

    public void fillRequestInfo() throws JSONException {
        put("sdkv", SdkConfig.getSdkVersion());
        put("sdkcorev", "3140");
        put("imei", BuildUtil.getImei());
        put("m2id", BuildUtil.getM2id());
        put("os", 1);
        put("net", NetworkUtil.getNetType());
        // Latitude and longitude arrive as strings and are parsed here, so a null or non-numeric
        // value throws from Double.parseDouble. That exception is unchecked and is not covered by
        // the throws JSONException clause.
        put("lat", Double.parseDouble(AkLocation.getInstance().getLatitude()));
        put("lon", Double.parseDouble(AkLocation.getInstance().getLongitude()));
        put("fp", SdkConfig.getFingerPrint());
        put("time", String.valueOf(TimeUtils.currentMillis()));
        put("bssid", NetworkUtil.getBssid());
        put("ssid", NetworkUtil.getSsid());
        put("rss", NetworkUtil.getRss());
        put("alt", AkLocation.getInstance().getAltitude());
        put("acc", AkLocation.getInstance().getAccuracy());
        put("spd", AkLocation.getInstance().getSpeed());
        put("ltime", AkLocation.getInstance().getTime());
        put("wflist", NetworkUtil.getWifiList());
        put("cellsid", BuildUtil.getCellsId());
        put("carrier", BuildUtil.getCarrier());
        put("bstation", BaseStationInfo.getBaseStation());
        put("bslist", BaseStationInfo.getBaseStationList());
        put("appvint", PackageUtils.getVersionCode(AppContext.getContext().getPackageName()));
        put("apppkg", AppContext.getContext().getPackageName());
    }

    /**
     * If fillDeviceInfo throws partway, channelid is never added, and the keys put before the
     * failure stay in the object.
     */
    public void fillWithChannel() throws JSONException {
        fillDeviceInfo();
        put("channelid", 7);
    }
}
