/*
 * Runs one-time startup work: registers three location providers with AkLocation on the caller's
 * thread, then hands fingerprint and unique-id setup to TaskExecutor.
 */
package com.calteno.base.utils;

import android.location.LocationManager;

import com.ak.base.task.TaskExecutor;

public final class AppUtils {

    private static boolean started = false;

    public static synchronized void init() {
        // The synchronized method plus this flag make the work run once; later or concurrent calls
        // return at once.
        if (started) {
            return;
        }
        started = true;
        AkLocation.addProvider(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FingerprintStore.initFingerprint();
                BuildUtil.getUniqueId();
            }
        });
    }
}
