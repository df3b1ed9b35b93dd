/*
 * Checks that the static switches set through TorchAd change what the SDK does. They cover whether
 * a download ad asks before downloading, how the APK is installed, whether mocked strategy or
 * platform lists replace server answers, what request bodies carry, and how landing pages behave.
 * Each test loads ads from the test server through the helper loaders below, drives clicks or page
 * events, then inspects the server's recorded requests, Robolectric shadows or captured callbacks.
 * The settings are global, so the @After method resets them after every test. Request checks look
 * only at requests from an index taken just before the action.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.bean.AdPlatform;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.strategy.AdPlatformProvider;
import com.ak.torch.core.view.TorchCustomUI;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.ak.torch.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TorchAdSettingsTest extends TorchTestBase {

    /**
     * Runs after every test so that a setting changed by one test does not carry into the next;
     * the casts only pick which parameter type receives null.
     */
    @After
    public void defaults() throws Exception {
        TorchAd.customUI(null);
        TorchAd.directDownloadNetworkType((int[]) null);
        TorchAd.setFileProviderAdapter(null);
        TorchAd.setMockStrategy((JSONArray) null);
        TorchAd.setIsOpenDownloadNotification(true);
        TorchAd.setAccurateShieldLevel(0);
        TorchAd.setLockScreenDisplay(false);
        TorchAd.setChannel(app, "");
        TorchAd.setLeaveAppListener(app, null);
        TorchAd.setM2(null);
        TorchAd.setOnAdProxyUrlListener(null);
        idle(100);
    }

    /**
     * Builds a listener that stores the outcome in got: the ad list on success, or the code and
     * message joined by a space on failure, so code 3 with message "x" stores "3 x". Callers tell
     * the two apart by type.
     */
    private static <T> TorchAdLoaderListener<T> into(AtomicReference<Object> got) {
        return new TorchAdLoaderListener<T>() {
            public void onAdLoadSuccess(T ads) { got.set(ads); }
            public void onAdLoadFailed(int code, String msg) { got.set(code + " " + msg); }
        };
    }

    /**
     * Loads native ads for one space and returns them. A failed load leaves a String in got, so
     * the cast fails here with ClassCastException instead of returning an empty list.
     */
    private List<TorchNativeAd> natives(String space) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        TorchAd.getNativeAdLoader(app, into(got), new TorchAdSpace(space)).loadAds();
        return (List<TorchNativeAd>) await(got);
    }

    /**
     * Like natives, but semi-native loaders take an Activity, and the result is left uncast so
     * each caller picks the element type.
     */
    private Object semis(Activity act, String space) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        TorchAd.getSemiNativeAdLoader(act, into(got), new TorchAdSpace(space)).loadAds();
        return await(got);
    }

    /**
     * Joins the bodies of requests to one exact path, query excluded, made from index from onward.
     * The text can then be searched across every matching request at once, while requests from
     * earlier tests are ignored.
     */
    private static String bodies(int from, String path) {
        StringBuilder all = new StringBuilder();
        List<StandInServer.Request> requests = server.getRequests();
        for (StandInServer.Request r : requests.subList(from, requests.size())) {
            if (r.path.equals(path)) all.append(r.body);
        }
        return all.toString();
    }

    /** Clicks the stand-in's app-download ad as a semi-native ad bound to a view. */
    private void clickDownloadAd(String space) throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // Takes the second ad of the answer, so the space has to return at least two ads.
        TorchSemiNativeAd ad = ((List<TorchSemiNativeAd>) semis(act, space)).get(1);
        TorchNativeRootView root = new TorchNativeRootView(act);
        TextView button = new TextView(act);
        root.addView(button, 300, 100);
        act.setContentView(root);
        // The button is handed over as the clickable view, so the performClick below is what
        // starts the ad's click handling.
        ad.bindAdToView(root, Collections.singletonList(button));
        button.performClick();
        idle(200);
    }

    /**
     * Counts notifications posted so far, as recorded by Robolectric's shadow of
     * NotificationManager.
     */
    private int notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    /**
     * Makes the active network a connected LTE mobile connection, so any check for Wi-Fi finds
     * none.
     */
    private void onMobile() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void downloadOffWifiIsConfirmedThroughTheAppsDialog() throws Exception {
        onMobile();
        AtomicReference<TorchCustomUI.TorchAdDialog> dialog = new AtomicReference<>();
        // The lambda keeps the dialog the SDK passes to the app's custom UI and returns true; the
        // test then plays the app and presses the dialog's button itself.
        TorchAd.customUI(d -> { dialog.set(d); return true; });
        int from = server.getRequests().size();
        clickDownloadAd("ag_t1_confirm");
        assertEquals("Torch stand-in app", await(dialog).getTitle());
        // Before confirmation, no request line recorded since from may mention the APK path; the
        // sublist's toString is searched, so the method and query are part of the text.
        assertFalse(server.getRequests().subList(from, server.getRequests().size()).toString().contains("/res/app.apk"));
        // Pressing the positive button, with a null DialogInterface, is the confirmation that must
        // make the APK request happen.
        dialog.get().getOnClickListener().onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(received(from, "GET /res/app.apk"));
    }

    @Test
    public void downloadOnADirectNetworkStartsWithoutDialog() throws Exception {
        onMobile();
        AtomicReference<TorchCustomUI.TorchAdDialog> dialog = new AtomicReference<>();
        TorchAd.customUI(d -> { dialog.set(d); return true; });
        TorchAd.directDownloadNetworkType(4);
        int from = server.getRequests().size();
        clickDownloadAd("ag_t1_direct");
        assertTrue(received(from, "GET /res/app.apk"));
        // With direct download allowed on this network, the custom UI callback must never have
        // been reached, so the reference stays null.
        assertNull(dialog.get());
        // Waits in up to 100 rounds of idle(50) for the download notification to be posted, and
        // stops as soon as one appears.
        for (int i = 0; i < 100 && notifications() == 0; i++) {
            idle(50);
        }
        assertTrue(notifications() > 0);
    }

    @Test
    public void apkIsInstalledThroughTheAppsFileProviderWithoutNotifications() throws Exception {
        Uri uri = Uri.parse("content://t1.provider/app.apk");
        // Maps every downloaded file to one fixed content URI, so the install intent can be
        // matched against it.
        TorchAd.setFileProviderAdapter(file -> uri);
        TorchAd.setIsOpenDownloadNotification(false);
        // Registers an activity that takes ACTION_VIEW for content URIs of APK type, so
        // Robolectric's package manager can resolve the install intent.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "Installer");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        clickDownloadAd("ag_t1_install");
        Intent install = null;
        // Polls up to 100 times for a started activity, because the install starts only after the
        // click's background work.
        for (int i = 0; i < 100 && install == null; i++) {
            idle(50);
            install = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertEquals(uri, install.getData());
        // Notifications were switched off above, so the download must have posted none.
        assertEquals(0, notifications());
    }

    @Test
    public void mockedSpaceStrategyIsUsedInsteadOfTheServer() throws Exception {
        // Registers a local strategy for space t1_mock with one platform entry; the loaded ad's
        // title shows which platform served it.
        TorchAd.setMockStrategy("t1_mock", new JSONObject("{'time_out':5000,'finish_sign':1,'validity_period':0,'spaces':[{'pl_id':2,"
                + "'appkey':'1101152570','pl_spaceid':'1001','position':1,'zjs':100,'time_out':3000,'adcount':1,'zjs_num':1,'finish_sign':1}]}"));
        int from = server.getRequests().size();
        assertEquals("GDT stand-in ad", natives("t1_mock").get(0).getTitle());
        // No strategy request sent during the load named t1_mock, so the strategy came from the
        // mock and not from the server.
        assertFalse(bodies(from, "/rec/v2").contains("t1_mock"));
    }

    @Test
    public void mockedPlatformListReplacesTheProfileAnswer() throws Exception {
        // A JSON array mock stands for the platform list, so AdPlatformProvider must return it
        // with its first appkey unchanged.
        TorchAd.setMockStrategy(new JSONArray("[{'pl_id':9,'appkey':'t1csj'}]"));
        List<AdPlatform> platforms = new AdPlatformProvider().getPlatforms();
        assertEquals("t1csj", platforms.get(0).getAppKey());
    }

    @Test
    public void adRequestsCarryChannelM2AndShieldLevel() throws Exception {
        TorchAd.setChannel(app, "t1chan");
        TorchAd.setM2("t1m2");
        TorchAd.setAccurateShieldLevel(2);
        int from = server.getRequests().size();
        natives("ag_t1_settings");
        // m2 travels in the strategy request body, while channel and shield level go to /adsdk,
        // whose body the server records already decrypted.
        assertTrue(bodies(from, "/rec/v2").contains("\"m2id\":\"t1m2\""));
        String ak = bodies(from, "/adsdk");
        // At shield level 2 the body must also lack androidid; the body is the assert message, so
        // a failure prints it.
        assertTrue(ak, ak.contains("\"appchannel\":\"t1chan\"") && ak.contains("\"precise\":2") && !ak.contains("\"androidid\""));
    }

    @Test
    public void shieldLevelDropsCsjForTheFallbackRequest() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // At the default level the ag_csj space answers from its first platform; after
        // setAccurateShieldLevel(1) the same space must fall back to the test server's own ad.
        assertEquals("CSJ stub ad 901121365", ((List<TorchSemiNativeAd>) semis(act, "ag_csj")).get(0).getTitle());
        TorchAd.setAccurateShieldLevel(1);
        assertEquals("Torch stand-in ad", ((List<TorchSemiNativeAd>) semis(act, "ag_csj")).get(0).getTitle());
    }

    /**
     * Loads an ad of space ag_t1_lock, reports it shown and then clicked, builds TorchActivity
     * from the intent that the click started, and returns the flags of that activity's window.
     */
    private int landingPageWindowFlags() throws Exception {
        TorchNativeAd ad = natives("ag_t1_lock").get(0);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(act);
        ad.onAdShowed(view);
        ad.onAdClick(act, view, null, null);
        idle(300);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call of this
        // helper sees only the activity started by its own click.
        Intent page = Shadows.shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(TorchActivity.class, page).setup().get().getWindow().getAttributes().flags;
    }

    @Test
    public void landingPageShowsOverTheLockScreenOnlyWhenAsked() throws Exception {
        // FLAG_SHOW_WHEN_LOCKED is one bit, so the mask is zero unless the landing page set it;
        // setLockScreenDisplay(true) must turn it on.
        assertEquals(0, landingPageWindowFlags() & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        TorchAd.setLockScreenDisplay(true);
        assertTrue((landingPageWindowFlags() & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
    }

    @Test
    public void appsOwnLandingPageIsTrackedAndLeavingTheAppIsTold() throws Exception {
        AtomicReference<String> key = new AtomicReference<>();
        AtomicReference<Boolean> left = new AtomicReference<>();
        // The proxy URL listener receives the ad key when the click opens the app's own page, and
        // the key is then used to fetch that page's InnerActionUtil.
        TorchAd.setOnAdProxyUrlListener((adKey, url) -> key.set(adKey));
        TorchAd.setLeaveAppListener(app, () -> left.set(true));
        TorchNativeAd ad = natives("ag_t1_inner").get(0);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(act);
        ad.onAdShowed(view);
        ad.onAdClick(act, view, null, null);
        InnerActionUtil page = TorchAd.getInnerActionUtil(await(key));
        int from = server.getRequests().size();
        // Loading and finishing the page must each send a tracking post; the checks use only
        // requests made after from.
        page.loadUrl(server.getBaseUrl() + "/res/landing.html");
        page.onPageFinished();
        assertTrue(received(from, "POST /aggregate?type=92"));
        assertTrue(received(from, "POST /aggregate?type=93"));
        // A link with a custom scheme must be claimed, with the method returning true, and must
        // reach the leave-app listener.
        assertTrue(page.shouldOverrideUrlLoading("t1app://open", false));
        assertTrue(await(left));
    }
}
