/*
 * Creates the ConnectivityEvent singleton; init("network") also adds the connectivity-change
 * action, and any other argument, null included, adds nothing.
 */
package com.calteno.base.utils;

import android.net.ConnectivityManager;

import com.ak.base.observer.receiver.ConnectivityEvent;

public final class ServiceUtils {

    public static void init() {
        ConnectivityEvent.getInstance();
    }

    public static void init(String what) {
        if ("network".equals(what)) {
            ConnectivityEvent.getInstance().addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
    }
}
