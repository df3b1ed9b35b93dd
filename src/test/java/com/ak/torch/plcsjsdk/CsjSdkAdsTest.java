/*
 * Loads platform 9 render splash, semi-native and reward video ads through TorchAd. Each test logs
 * listener callback names into calls through recorder, awaits the load result in got, then idles
 * the main looper so show and later callbacks arrive. Click and close are produced by performing
 * clicks on views the ad placed. Reported events are checked as requests on the test server after
 * a recorded request count.
 */
package com.ak.torch.plcsjsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CSJ SDK (platform 9) ads through TorchAd for the stand-in's space ag_csj. */
public class CsjSdkAdsTest extends TorchTestBase {
    private static final TorchAdSpace SPACE = new TorchAdSpace("ag_csj");
    /**
     * JUnit creates a new instance for each test, so each test gets its own set-up activity and
     * content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final AtomicReference<Object> got = new AtomicReference<>();

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void renderSplashShowsTapsAndSkips() throws Exception {
        FrameLayout box = new FrameLayout(activity);
        content().addView(box);
        // The splash is loaded into a container added to the content view; after the load and a
        // short idle it is the container's first child.
        TorchAd.getRenderSplashAdLoader(activity, SPACE, recorder(TorchAdViewLoaderListener.class, calls, got)).setAdViewGroup(box).loadAds();
        await(got);
        idle(100);
        ViewGroup splash = (ViewGroup) box.getChildAt(0);
        // Tapping the splash, then its second child, must add exactly onAdClick then onAdClose.
        // Load success and show only need to be present, so their order is not fixed.
        splash.performClick();
        splash.getChildAt(1).performClick();
        assertTrue(calls.containsAll(Arrays.asList("onAdLoadSuccess", "onAdShow")));
        assertEquals(Arrays.asList("onAdClick", "onAdClose"), calls.subList(2, calls.size()));
    }

    @Test
    public void semiNativeAdBindsShowsAndClicks() throws Exception {
        TorchAd.getSemiNativeAdLoader(activity, recorder(TorchAdLoaderListener.class, calls, got), SPACE).loadAds();
        TorchSemiNativeAd ad = (TorchSemiNativeAd) ((List<?>) await(got)).get(0);
        assertEquals(9, ad.getAdSourceId());
        assertEquals("CSJ stub ad 901121365", ad.getTitle());
        // The request count is recorded here so the show and click reports below are matched only
        // against later requests.
        int from = server.getRequests().size();
        TorchNativeRootView root = new TorchNativeRootView(activity);
        View button = new View(activity);
        root.addView(button);
        ad.setEventListener(recorder(TorchEventListener.class, calls, null));
        // root is the clickable view and button the creative view. Attaching root and idling
        // triggers show, a root click gives onAdClick and a button click gives onAdCreativeClick.
        ad.bindAdToView(root, Collections.singletonList(root), Collections.singletonList(button));
        content().addView(root);
        idle(100);
        root.performClick();
        button.performClick();
        assertEquals("[onAdLoadSuccess, onAdShow, onAdClick, onAdCreativeClick]", calls.toString());
        assertTrue(received(from, "/aggregate?type=12"));
        assertTrue(received(from, "/aggregate?type=21"));
    }

    @Test
    public void rewardVideoShowsOnceAndRewards() throws Exception {
        TorchAd.getRewardVideoAdLoader(activity, SPACE, recorder(TorchAdRewordLoaderListener.class, calls, got)).loadAds();
        TorchRewardVideoAd ad = (TorchRewardVideoAd) await(got);
        // Idling lets the video cache before readiness is checked.
        idle(100);
        assertTrue(ad.isReady());
        ad.setRewardAdListener(recorder(TorchAdRewardListener.class, calls, null));
        // Showing consumes the ad, so isReady turns false, and the reward listener sees the
        // complete, reward and close sequence.
        ad.show();
        idle(200);
        assertFalse(ad.isReady());
        assertEquals("[onAdLoadSuccess, onVideoCached, onAdShow, onVideoComplete, onReward, onAdClose]", calls.toString());
    }
}
