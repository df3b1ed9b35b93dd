/*
 * Runs three splash plug-ins in the host's order: onAppCreate with the application, pull with the
 * activity, then onCreateAdSplash with the activity, host callback and app id. The test polls
 * until a view is ready. Settings reach the plug-ins through application meta-data set before each
 * test. The tests judge the host callback through what ends up in calls and appid: one onCallBack,
 * carrying the app id, once the splash is done.
 */
package io.dcloud.feature.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.ak.torch.TorchTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.ad.csj.AdCsjFeatureImpl;
import io.dcloud.feature.ad.csj.AdCsjSplashView;
import io.dcloud.feature.ad.gdt.AdGdtFeatureImpl;
import io.dcloud.feature.ad.gdt.AdGdtSplashView;
import io.dcloud.feature.ad.juhe360.Ad360FeatureImpl;
import io.dcloud.feature.ad.juhe360.Ad360SplashView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The DCloud ad plug-ins as the DCloud runtime drives them through doForAdFeature. */
public class AdFeatureImplsTest extends TorchTestBase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final AtomicReference<Object> appid = new AtomicReference<>();
    /**
     * The tests expect each call the plug-ins make on host to appear by name in calls, and the app
     * id passed to it to appear in appid.
     */
    private final ICallBack host = recorder(ICallBack.class, calls, appid);
    private final Bundle meta = new Bundle();

    /**
     * Returns false; these tests start each plug-in through its own onAppCreate.
     */
    @Override
    protected boolean initSdk() {
        return false;
    }

    @Before
    public void setUpHostApp() {
        meta.putString("GDT_APPID", "1101152570");
        meta.putInt("GDT_SPLASH_POSID", 8863364);
        meta.putString("CSJ_APPID", "5001121");
        meta.putString("CSJ_SPLASH_CODEID", "901121365");
        meta.putString("TORCH_APPKEY", "agtestkey");
        meta.putString("TORCH_SPLASH_SPACEID", "ag_dcloud_splash");
        // Places the settings in the package's ApplicationInfo.metaData through Robolectric;
        // gdtPluginOffersNoSplashWithoutItsPlacementId later removes a key from this same Bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /**
     * A null from onCreateAdSplash counts as not ready, so it is asked up to 100 times with
     * idle(50) between; the result is null if no splash ever comes.
     */
    private ViewGroup pullAndCreateSplash(BiFunction<String, Object, Object> plugin) throws Exception {
        plugin.apply("onAppCreate", app);
        plugin.apply("pull", new Object[]{activity});
        Object view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            idle(50);
            view = plugin.apply("onCreateAdSplash", new Object[]{activity, host, "H5APP"});
        }
        return (ViewGroup) view;
    }

    private void showsSplashUntilTheAdEnds(BiFunction<String, Object, Object> plugin, Class<?> splashType) throws Exception {
        ViewGroup view = pullAndCreateSplash(plugin);
        // The view must be the plug-in's own splash class, and attaching it to the content view
        // must make it fill in children.
        assertTrue(splashType.isInstance(view));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        idle(100);
        assertTrue(view.getChildCount() > 0);
        plugin.apply("onWillCloseSplash", new Object[]{activity, host, view});
        // A close request while the ad is still running must not call the host back yet.
        assertTrue(calls.isEmpty());
        // Advances main-looper time by 7 seconds so the ad reaches its end; then exactly one
        // onCallBack with the app id must follow and the view must be emptied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        idle(100);
        assertEquals("[onCallBack]", calls.toString());
        assertEquals("H5APP", appid.get());
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void gdtPluginShowsGdtSplash() throws Exception {
        showsSplashUntilTheAdEnds(AdGdtFeatureImpl::doForAdFeature, AdGdtSplashView.class);
    }

    @Test
    public void csjPluginShowsCsjSplash() throws Exception {
        showsSplashUntilTheAdEnds(AdCsjFeatureImpl::doForAdFeature, AdCsjSplashView.class);
    }

    @Test
    public void torchPluginShowsTorchSplashFromTheServer() throws Exception {
        int from = server.getRequests().size();
        showsSplashUntilTheAdEnds(Ad360FeatureImpl::doForAdFeature, Ad360SplashView.class);
        // The torch plug-in must have fetched its ad through the server's /adsdk path.
        assertTrue(received(from, "/adsdk"));
    }

    @Test
    public void hostClosingBeforeTheAdShowsIsCalledBackOnce() throws Exception {
        ViewGroup view = pullAndCreateSplash(AdGdtFeatureImpl::doForAdFeature);
        AdGdtFeatureImpl.doForAdFeature("onWillCloseSplash", new Object[]{activity, host, view});
        // Closing before the ad shows calls the host back at once, and the 7 seconds after that
        // must add no second call.
        assertEquals("[onCallBack]", calls.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("[onCallBack]", calls.toString());
    }

    /**
     * Pulls an ad and, unless readyWhenServerGot is null, first checks that the server saw that
     * request. It then sends onBack and returns whatever onCreateAdSplash gives afterwards.
     */
    private Object backAfterPull(BiFunction<String, Object, Object> plugin, String readyWhenServerGot) throws Exception {
        int from = server.getRequests().size();
        plugin.apply("onAppCreate", app);
        plugin.apply("pull", new Object[]{activity});
        assertTrue(readyWhenServerGot == null || received(from, readyWhenServerGot));
        idle(200);
        plugin.apply("onBack", null);
        return plugin.apply("onCreateAdSplash", new Object[]{activity, host, "H5APP"});
    }

    @Test
    public void backDropsThePulledAd() throws Exception {
        assertNull(backAfterPull(AdGdtFeatureImpl::doForAdFeature, null));
        assertNull(backAfterPull(AdCsjFeatureImpl::doForAdFeature, null));
        // All three plug-ins must give null after onBack; for Ad360FeatureImpl the
        // /aggregate?type=2 request must be seen first.
        assertNull(backAfterPull(Ad360FeatureImpl::doForAdFeature, "/aggregate?type=2"));
    }

    @Test
    public void gdtPluginOffersNoSplashWithoutItsPlacementId() throws Exception {
        // Without GDT_SPLASH_POSID in the meta-data, onCreateAdSplash right after pull must give
        // null.
        meta.remove("GDT_SPLASH_POSID");
        AdGdtFeatureImpl.doForAdFeature("onAppCreate", app);
        AdGdtFeatureImpl.doForAdFeature("pull", new Object[]{activity});
        assertNull(AdGdtFeatureImpl.doForAdFeature("onCreateAdSplash", new Object[]{activity, host, "H5APP"}));
    }
}
