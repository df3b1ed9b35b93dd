/*
 * Tests reporting and the state behind it. It checks the aggregate requests sent for load,
 * impression and click, and location from coarse permission alone. It also checks that a failed
 * tracking event is stored in PendingLogStore and that only an old entry is re-uploaded after a
 * connectivity broadcast. Finally, it checks the app-key upload and the platform list that
 * follows. Stored entries are built and read with the same separator, Crypto and URL-safe Base64
 * as the store's entries. The server URL system property is pointed at a closed port for one test
 * and restored after every test.
 */
package com.ak.torch.core.report;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;

import com.ak.base.observer.receiver.ConnectivityEvent;
import com.ak.base.storage.Crypto;
import com.ak.torch.TorchTestBase;
import com.ak.torch.base.bean.AdPlatform;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.logupload.PendingLogStore;
import com.ak.torch.core.strategy.AdPlatformProvider;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.standin.StandInServer;
import com.calteno.base.utils.AkLocation;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReportingTest extends TorchTestBase {
    /**
     * Separates the URL, the params, the save time and the final flag in a stored entry.
     */
    private static final String SEP = "@@@@params@@@@";

    @After
    public void serverBack() {
        // The failure test points the server URL at a closed port, so it has to be restored here
        // even when that test fails midway.
        System.setProperty("torch.server.url", server.getBaseUrl());
    }

    @Test
    public void requestImpressionAndClickAreTracked() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        int from = server.getRequests().size();
        TorchAd.getNativeAdLoader(app, new TorchAdLoaderListener<List<TorchNativeAd>>() {
            public void onAdLoadSuccess(List<TorchNativeAd> ads) { got.set(ads); }
            public void onAdLoadFailed(int code, String msg) { got.set(code + " " + msg); }
        }, new TorchAdSpace("ag_t1_report")).loadAds();
        TorchNativeAd ad = ((List<TorchNativeAd>) await(got)).get(0);
        // Loading sends aggregate type 2, the impression sends type 10, and the click sends type
        // 21.
        assertTrue(received(from, "POST /aggregate?type=2"));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(act);
        ad.onAdShowed(view);
        assertTrue(received(from, "POST /aggregate?type=10"));
        ad.onAdClick(act, view, null, null);
        assertTrue(received(from, "POST /aggregate?type=21"));
    }

    @Test
    public void coarsePermissionIsEnoughForTheNetworkLocation() throws Exception {
        // Only coarse permission is granted, with a network-provider last location at latitude
        // 39.9.
        Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9);
        LocationManager manager = (LocationManager) app.getSystemService("location");
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // AkLocation caches its LocationManager in a static field. Setting it through reflection,
        // with a null target because the field is static, makes the singleton read the shadowed
        // manager.
        java.lang.reflect.Field cached = AkLocation.class.getDeclaredField("locationManager");
        cached.setAccessible(true);
        cached.set(null, manager);
        // The latitude comes back as the string 39.9.
        assertEquals("39.9", AkLocation.getInstance().getLatitude());
    }

    /**
     * Builds an entry laid out as the store keeps it: the fields joined by SEP, encrypted, then
     * encoded as URL-safe Base64 without line wraps.
     */
    private static String stored(String url, long savedAt) {
        String entry = url + SEP + "{}" + SEP + savedAt + SEP + "true";
        return Base64.encodeToString(Crypto.encrypt(entry.getBytes()), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static String url(String entry) {
        // This reverses stored and keeps only the first field, the URL.
        return new String(Crypto.decrypt(Base64.decode(entry, Base64.URL_SAFE | Base64.NO_WRAP))).split(SEP)[0];
    }

    // Robolectric drops receivers between tests while the hub singleton stays: register it with this test's app again
    private static void rearmHub() throws Exception {
        // Clearing registered before addAction lets the hub register again. The nanoTime suffix
        // gives each call a distinct action name.
        java.lang.reflect.Field registered = ConnectivityEvent.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(ConnectivityEvent.getInstance(), false);
        ConnectivityEvent.getInstance().addAction("t1.rearm." + System.nanoTime());
    }

    @Test
    public void failedEventIsStoredAndReuploadedOnWifiOnceOld() throws Exception {
        PendingLogStore store = PendingLogStore.getInstance();
        int before = store.getAll().size();
        // Nothing listens on port 1 on loopback, so the report fails and should be stored. The
        // loop waits up to 100 steps of 50 ms, which is 5 seconds, for the store to grow.
        System.setProperty("torch.server.url", "http://127.0.0.1:1");
        new TrackingEvent("ag_t1", "t1space", "t1key", 1, "t1req", 88, 4, null).report();
        for (int i = 0; i < 100 && store.getAll().size() == before; i++) {
            idle(50);
        }
        List<String> pending = store.getAll();
        // The newest entry keeps the tracking URL with type 88, even though the server URL
        // property was changed.
        assertEquals("https://sdk.tracking.example/aggregate?type=88", url(pending.get(pending.size() - 1)));
        serverBack();
        // This entry was saved one hour ago, 3600000 ms before now, unlike the type 88 entry
        // stored moments earlier.
        String old = stored("https://sdk.tracking.example/aggregate?type=87", System.currentTimeMillis() - 3600000L);
        store.add(old);
        int from = server.getRequests().size();
        rearmHub();
        // The connectivity broadcast starts the re-upload. The old type 87 entry is expected at
        // the test server's aggregate path.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(received(from, "POST /aggregate?type=87"));
        // After the broadcast, the fresh type 88 entry is still stored while the old entry has
        // been removed.
        assertTrue(store.getAll().contains(pending.get(pending.size() - 1)));
        assertFalse(store.getAll().contains(old));
    }

    @Test
    public void profileReportSendsTheKeyAndKeepsThePlatforms() throws Exception {
        // Starting from index 0 checks every request since startup, because the app key is sent
        // before the test runs.
        assertTrue(received(0, "POST /appkey"));
        for (StandInServer.Request r : server.getRequests()) {
            if (r.path.equals("/appkey")) {
                assertTrue(r.body, r.body.contains("\"agappkey\":\"agtestkey\""));
            }
        }
        List<AdPlatform> platforms = new AdPlatformProvider().getPlatforms();
        // Platforms may be saved after the app-key reply, so the loop polls up to 100 times at 50
        // ms intervals until the list is non-empty.
        for (int i = 0; i < 100 && platforms.isEmpty(); i++) {
            idle(50);
            platforms = new AdPlatformProvider().getPlatforms();
        }
        // The first platform must have type 9 and key 5001121.
        assertEquals(9, platforms.get(0).getPlatformType());
        assertEquals("5001121", platforms.get(0).getAppKey());
    }
}
