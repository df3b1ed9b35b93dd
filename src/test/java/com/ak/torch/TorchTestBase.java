package com.ak.torch;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Starts the stand-in server once, points the SDK at it, and initialises the SDK as an app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class TorchTestBase {
    /**
     * Static, so one server is started per JVM and shared by every test class. Request indexes
     * therefore keep growing across tests.
     */
    protected static StandInServer server;
    protected Application app;

    @Before
    public void setUpTorch() throws Exception {
        if (server == null) {
            server = new StandInServer();
            server.start();
        }
        // Set before every test because StrategyRequesterTest points this property at a closed
        // port.
        System.setProperty("torch.server.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // each test has a new Application, while the SDK keeps the first one for the process
        java.lang.reflect.Field appContext = com.ak.base.app.AppContext.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        // Network permissions and a connected Wi-Fi network let the SDK treat the device as
        // online.
        Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Subclasses that override initSdk to return false start with the SDK not initialised.
        if (initSdk()) {
            TorchAd.initSdk(app, "agtestkey", true, false);
            // Lets background init work and its main-thread posts run before the test body.
            idle(1000);
        }
    }

    /** Whether the test starts with the SDK initialised. */
    protected boolean initSdk() {
        return true;
    }

    /** Runs the main looper for about ms milliseconds while background threads work. */
    protected static void idle(long ms) throws InterruptedException {
        // Uses wall-clock time because background threads run for real. Each 20 ms of looper time
        // is paired with 20 ms of sleep so posted results get handled.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the stand-in server received, after its first from requests, one whose "METHOD path?query" contains part (at most 10 s). */
    protected static boolean received(int from, String part) throws InterruptedException {
        // 500 rounds of 20 ms sleep is about 10 s of waiting.
        for (int i = 0; i < 500; i++) {
            java.util.List<StandInServer.Request> all = server.getRequests();
            // Requests before index from are skipped, so a match from an earlier step or test does
            // not count.
            for (int j = from; j < all.size(); j++) {
                if (all.get(j).toString().contains(part)) {
                    return true;
                }
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper until ref holds a value (at most 10 s) and returns it. */
    protected static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Stops early once ref is set. After about 10 s it returns null rather than throwing.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return ref.get();
    }

    /** Loads the native ads of adSpace as an app does and returns the one titled title (null if none came). */
    protected TorchNativeAd nativeAd(String adSpace, String title) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        TorchAd.getNativeAdLoader(app, recorder(TorchAdLoaderListener.class, new java.util.ArrayList<>(), got), new TorchAdSpace(adSpace)).loadAds();
        // Success hands over the ad list as its last argument and failure hands over something
        // else, so instanceof List separates the two.
        return await(got) instanceof java.util.List ? ((java.util.List<?>) got.get()).stream().map(TorchNativeAd.class::cast)
                .filter(ad -> title.equals(ad.getTitle())).findFirst().orElse(null) : null;
    }

    /** A listener of interface type that adds each called method's name to calls and puts its last argument (if any) in arg. */
    @SuppressWarnings("unchecked")
    protected static <T> T recorder(Class<T> type, java.util.List<String> calls, AtomicReference<Object> arg) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            // Object methods are answered directly so the proxy works in sets, maps and log
            // output. toString returns the interface name.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            calls.add(m.getName());
            // arg may be null when only the call names matter.
            if (args != null && args.length > 0 && arg != null) {
                arg.set(args[args.length - 1]);
            }
            // Always returns null, so the interface's methods must not return primitives. Proxy
            // throws NullPointerException for those.
            return null;
        });
    }

    /** The first view of type in the tree under view (depth first), or null. */
    protected static android.view.View find(android.view.View view, Class<?> type) {
        // The view itself is checked first, then its children depth first.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
