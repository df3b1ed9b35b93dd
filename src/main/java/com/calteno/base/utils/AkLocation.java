package com.calteno.base.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AkLocation {
    // 内部的全局变量
    private static AkLocation instance = new AkLocation();
    static LocationManager locationManager;
    private HandlerThread locationThread = null;
    private Handler locationHandler = null;

    /**
     * 位置信息
     */
    String latitude = "0.0"; // 纬度
    String longitude = "0.0"; // 经度
    private float accuracy = 0f;     // 精度
    private float speed = 0f;        // 速度
    private long time = 0;          // 时间
    private double altitude = 0;     // 高度，带有经纬度的高度，缺省时为0

    private static List<String> trackedProviders = new CopyOnWriteArrayList<String>();
    private LocationListener locationListener = new LocationChangeListener(this);

    static void removeUpdates(LocationListener listener) {
        try {
            if (checkLocationPermissions("removeUpdates") && getLocationManager() != null) {
                locationManager.removeUpdates(listener);
            }
        } catch (final Throwable ex) {
            Logger2.logDevError(ex);
        }
    }

    private void requestAllUpdates() {
        requestUpdates(LocationManager.GPS_PROVIDER, true);
        requestUpdates(LocationManager.NETWORK_PROVIDER, false);
        requestUpdates(LocationManager.PASSIVE_PROVIDER, true);
    }

    private AkLocation() {
        getLocationManager();
        initLocationThread();
        locationHandler.sendMessage(locationHandler.obtainMessage(PullInformationHandler.MESSAGE_START));
    }

    /**
     * 单例模式
     */
    public static AkLocation getInstance() {
        return instance;
    }

    static LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = AppContext.getLocationManager();
        }
        return locationManager;
    }

    /**
     * 添加需要中监听的location，可以监听任意数量的location provider
     */
    public static void addProvider(String... providers) {
        for (int i = 0; i <= providers.length - 1; i++) {
            if (!trackedProviders.contains(providers[i])) {
                trackedProviders.add(providers[i]);
            }
        }
    }

    private void initLocationThread() {
        locationThread = new HandlerThread("locationThread");
        locationThread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        locationThread.start();
        locationHandler = new PullInformationHandler(this, locationThread.getLooper());
    }

    private static class PullInformationHandler extends Handler {
        public static final int MESSAGE_START = 0;

        private final AkLocation helper;

        PullInformationHandler(final AkLocation helper, final Looper looper) {
            super(looper);
            this.helper = helper;
        }

        @Override
        public void handleMessage(final Message message) {
            switch (message.what) {
                case MESSAGE_START: {
                    helper.requestAllUpdates();
                }
                break;
                default:
                    break;
            }
        }
    }

    private void requestUpdates(String provider, boolean needsFinePermission) {
        try {
        if (trackedProviders.contains(provider) && getLocationManager() != null) {
            List<String> providers = locationManager.getProviders(true);
            if (providers == null || !providers.contains(provider)) {
                return;
            }
            boolean checkPermission = false;
            if (needsFinePermission)
                checkPermission = checkFinePermission("requestLocationUpdates " + provider);
            else
                checkPermission = checkLocationPermissions("requestLocationUpdates " + provider);
            if (checkPermission)
                locationManager.requestLocationUpdates(provider, 10 * 1000 /*毫秒*/, 1.0f/*米*/, locationListener, locationThread.getLooper());
        }
        } catch (final Throwable ex) {
            Logger2.logDevError(ex);
        }
    }

    public final String getLatitude() {
        Location location = getBestLocation();
        if (location != null) {
            latitude = location.getLatitude() + "";
        }

        return latitude;
    }

    public final String getLongitude() {
        Location location = getBestLocation();
        if (location != null) {
            longitude = location.getLongitude() + "";
        }

        return longitude;
    }

    public final float getAccuracy() {
        Location location = getBestLocation();
        if (location != null && location.hasAccuracy()) {
            accuracy = location.getAccuracy();
        }

        return accuracy;
    }

    public final float getSpeed() {
        Location location = getBestLocation();
        if (location != null && location.hasSpeed()) {
            speed = location.getSpeed();
        }

        return speed;
    }

    public final long getTime() {
        Location location = getBestLocation();
        if (location != null) {
            time = location.getTime();
        }

        return time;
    }

    public final double getAltitude() {
        Location location = getBestLocation();
        if (location != null && location.hasAltitude()) {
            altitude = location.getAltitude();
        }

        return altitude;
    }

    private Location getBestLocation() {
        Location location = null;
        try {
            if (trackedProviders.size() == 0) {
                Logger2.logDev("Are you set any location provider? Return null.");
                return null;
            }

            if (trackedProviders.contains(LocationManager.GPS_PROVIDER)) {
                location = getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location == null && trackedProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                location = getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location == null && trackedProviders.contains(LocationManager.PASSIVE_PROVIDER)) {
                location = getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }

            if (location == null) {
                if (locationHandler == null) {
                    initLocationThread();
                } else {
                    locationHandler.sendMessage(locationHandler.obtainMessage(PullInformationHandler.MESSAGE_START));
                }
            }
        } catch (final Throwable ex) {
            Logger2.logDevError(ex);
        }
        return location;
    }

    private static Location getLastKnownLocation(String provider) {
        Location location = null;
        try {
            if (getLocationManager() != null) {
                if (LocationManager.GPS_PROVIDER.equals(provider) ||
                        LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    if (checkFinePermission("getLastKnownLocation")) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    if (checkLocationPermissions("getLastKnownLocation")) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                }
            }
        } catch (final Throwable ex) {
            Logger2.logDevError(ex);
        }
        return location;
    }

    static boolean checkLocationPermissions(final String methodName) {
        return AppContext.checkPermissions(methodName, "android.permission.ACCESS_FINE_LOCATION") ||
                AppContext.checkPermissions(methodName, "android.permission.ACCESS_COARSE_LOCATION");
    }

    private static boolean checkFinePermission(final String methodName) {
        return AppContext.checkPermissions(methodName, "android.permission.ACCESS_FINE_LOCATION");
    }
}
