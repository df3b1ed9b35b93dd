/*
 * Starts a local server, sets up a connected device, then drives the SDK in two ways and prints
 * what happens. First it initialises the SDK and loads native ads through a listener. It then
 * shows and clicks the first ad and reports which activity the click started. Next it calls each
 * of three plug-in classes by reflection through their static doForAdFeature entry point, taking a
 * splash from creation to close and waiting for the host callback. Results cross threads through
 * AtomicReference holders that await polls while idle pumps the main looper. The server's request
 * log is printed last.
 */
package com.ak.torch.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The example: an app and the DCloud runtime using the SDK against the stand-in server, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class TorchExample {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        // The base URL is published as a system property before initSdk, so it is already set when
        // the SDK starts.
        System.setProperty("torch.server.url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, network state and manifest metadata must be in place before initSdk runs,
        // so this call comes first.
        device(app);

        // the app's part
        TorchAd.initSdk(app, "agtestkey", true, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null means no answer yet. Success stores the ad list and failure stores a "failed code
        // message" string, which the instanceof check below tells apart.
        final AtomicReference<Object> result = new AtomicReference<>();
        TorchAd.getNativeAdLoader(activity, new TorchAdLoaderListener<List<TorchNativeAd>>() {
            public void onAdLoadSuccess(List<TorchNativeAd> ads) { result.set(ads); }
            public void onAdLoadFailed(int code, String message) { result.set("failed " + code + " " + message); }
        }, new TorchAdSpace(System.getProperty("space"))).loadAds();
        // If neither callback fires within await's limit, this is null and is printed as such.
        Object ads = await(result);
        if (!(ads instanceof List)) {
            System.out.println("native ads: " + ads);
        } else {
            List<TorchNativeAd> list = (List<TorchNativeAd>) ads;
            for (TorchNativeAd ad : list) {
                System.out.println("native ad: " + ad.getTitle() + " | image " + ad.getContentImg() + " | action " + actionName(ad.getActionType()));
            }
            // Only the first ad is shown and clicked; an empty success list would make get(0)
            // throw.
            TorchNativeAd first = list.get(0);
            FrameLayout view = new FrameLayout(activity);
            activity.setContentView(view);
            first.onAdShowed(view);
            first.onAdClick(activity, view, new Point(10, 10), new Point(12, 12));
            // Idling pumps the main looper, so work the click posted there can start an activity
            // before it is checked.
            idle(2000);
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            System.out.println("click on \"" + first.getTitle() + "\" leads to " + (next == null ? "no activity" : next.getComponent() + " " + next.getExtras()));
        }

        // the DCloud runtime's part
        for (String plugin : new String[]{"gdt.AdGdtFeatureImpl", "csj.AdCsjFeatureImpl", "juhe360.Ad360FeatureImpl"}) {
            // Each plug-in exposes a static doForAdFeature(String, Object), so invoke is given a
            // null receiver.
            Method feature = Class.forName("io.dcloud.feature.ad." + plugin).getMethod("doForAdFeature", String.class, Object.class);
            final AtomicReference<Object> closed = new AtomicReference<>();
            io.dcloud.common.DHInterface.ICallBack callback = (type, data) -> { closed.set(type + " " + data); return null; };
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            System.out.println(plugin + " onAppCreate -> " + feature.invoke(null, "onAppCreate", app));
            // With two varargs, the Object[] is passed whole as the single Object parameter, here
            // the host activity plus an app id.
            System.out.println(plugin + " pull -> " + feature.invoke(null, "pull", new Object[]{host, "__UNI__example"}));
            idle(3000);
            // The same packing as pull: the host, the callback and the app id arrive as one array.
            Object splash = feature.invoke(null, "onCreateAdSplash", new Object[]{host, callback, "__UNI__example"});
            System.out.println(plugin + " onCreateAdSplash -> " + (splash == null ? null : splash.getClass().getSimpleName()));
            // Only a View result is put on screen; anything else is just reported by its class
            // name.
            if (splash instanceof android.view.View) {
                host.setContentView((android.view.View) splash);
            }
            idle(1000);
            System.out.println(plugin + " onWillCloseSplash -> " + feature.invoke(null, "onWillCloseSplash", new Object[]{host, "__UNI__example", splash}));
            // Waits for the callback to record its type and data, and prints null if it never
            // fires.
            Object cb = await(closed);
            System.out.println(plugin + " host callback -> " + cb);
            // The trailing null becomes the Object argument, so onBack receives no data.
            System.out.println(plugin + " onBack -> " + feature.invoke(null, "onBack", null));
        }

        System.out.println("the stand-in server received:");
        for (StandInServer.Request request : server.getRequests()) {
            System.out.println("  " + request.method + " " + request.path);
        }
        server.stop();
    }

    /** What a phone gives an app: a connected network, its permissions, and the plug-ins' ids in the manifest. */
    private static void device(Application app) {
        Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        ApplicationInfo appInfo = info.applicationInfo;
        // Existing metadata is kept and extended; a fresh Bundle is used only when the package has
        // none.
        Bundle meta = appInfo.metaData == null ? new Bundle() : appInfo.metaData;
        meta.putString("GDT_APPID", "1101152570");
        meta.putString("GDT_SPLASH_POSID", "8863364436303842593");
        meta.putString("CSJ_APPID", "5001121");
        meta.putString("CSJ_SPLASH_CODEID", "887382965");
        meta.putString("TORCH_APPKEY", "agtestkey");
        meta.putString("TORCH_SPLASH_SPACEID", "ag_ak_native");
        appInfo.metaData = meta;
    }

    private static String actionName(int type) {
        switch (type) {
            case TorchAd.TYPE_INNER: return "landing page";
            case TorchAd.TYPE_DOWNLOAD: return "download";
            case TorchAd.TYPE_OUTER: return "browser";
            case TorchAd.TYPE_DEEPLINK: return "deep link";
            case TorchAd.TYPE_OPEN: return "open app";
            // Unmapped codes are printed with their number, e.g. "unknown (9)".
            default: return "unknown (" + type + ")";
        }
    }

    private static void idle(long ms) throws InterruptedException {
        // The loop is bounded by wall-clock time. Each round advances the main looper by 20 ms and
        // sleeps 20 ms so background threads also progress, so idle(2000) makes about 100 rounds.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static Object await(AtomicReference<Object> ref) throws InterruptedException {
        // Runs at most 500 rounds of idle(20), roughly ten seconds, after which a value that is
        // still null is returned.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            idle(20);
        }
        return ref.get();
    }
}
