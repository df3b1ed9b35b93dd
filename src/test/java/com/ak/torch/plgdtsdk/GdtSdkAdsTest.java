/*
 * Loads platform 6 native, semi-native, express, render splash and reward video ads through
 * TorchAd. Shared fields hold the activity controller, which lets tests drive pause and resume,
 * plus the callback log and the await target. nativeAd() and rewardAd() wrap a load and await. The
 * tests check callbacks and reported server requests, including click throttling, empty fills,
 * splash timeout and close on return from a click, one-time reward shows and expiry.
 */
package com.ak.torch.plgdtsdk;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GDT SDK (platform 6) ads through TorchAd for the stand-in's space ag_gdtsdk. */
public class GdtSdkAdsTest extends TorchTestBase {
    private static final TorchAdSpace SPACE = new TorchAdSpace("ag_gdtsdk");
    /**
     * The controller is kept, not just the activity, so renderSplashClosesOnce can pause and
     * resume it.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final AtomicReference<Object> got = new AtomicReference<>();

    private TorchNativeAd nativeAd() throws Exception {
        TorchAd.getNativeAdLoader(app, recorder(TorchAdLoaderListener.class, calls, got), SPACE).loadAds();
        return (TorchNativeAd) ((List<?>) await(got)).get(0);
    }

    private TorchRewardVideoAd rewardAd() throws Exception {
        TorchAd.getRewardVideoAdLoader(activity, SPACE, recorder(TorchAdRewordLoaderListener.class, calls, got)).loadAds();
        TorchRewardVideoAd ad = (TorchRewardVideoAd) await(got);
        idle(100);
        assertTrue(ad.isReady());
        // The reward listener is attached only after the load, so its callbacks follow the load
        // callbacks in calls.
        ad.setRewardAdListener(recorder(TorchAdRewardListener.class, calls, null));
        return ad;
    }

    @Test
    public void nativeAdIsLoadedAndReportsShowAndClick() throws Exception {
        TorchNativeAd ad = nativeAd();
        assertEquals("GDT stub ad 8863364436303842593", ad.getTitle());
        int from = server.getRequests().size();
        FrameLayout view = new FrameLayout(app);
        // Showing and then clicking must produce type 10 and type 21 requests.
        ad.onAdShowed(view);
        ad.onAdClick(activity, view, null, null);
        assertTrue(received(from, "/aggregate?type=10"));
        assertTrue(received(from, "/aggregate?type=21"));
    }

    @Test
    public void nativeAdTakesOneClickInTwoSeconds() throws Exception {
        TorchNativeAd ad = nativeAd();
        int from = server.getRequests().size();
        FrameLayout view = new FrameLayout(app);
        ad.onAdClick(activity, view, null, null);
        // Two immediate clicks must produce only one type 21 request, checked after 500 ms of
        // idling lets any delayed report arrive.
        ad.onAdClick(activity, view, null, null);
        assertTrue(received(from, "/aggregate?type=21"));
        idle(500);
        List<?> all = server.getRequests();
        assertEquals(1, all.subList(from, all.size()).stream().filter(r -> r.toString().contains("/aggregate?type=21")).count());
    }

    @Test
    public void nativeAdFailsWhenGdtHasNoAd() throws Exception {
        // The space's only platform 6 entry has an empty pl_spaceid, and the failure message must
        // carry plId 6 with error code 5004.
        TorchAd.setMockStrategy("ag_gdtsdk_empty", new JSONObject("{'time_out':3000,'finish_sign':1,'validity_period':0,'testid':[],'spaces':["
                + "{'pl_id':6,'appkey':'1101152570','pl_spaceid':'','ro':1,'zjs':100,'time_out':3000,'adcount':1,'zk':1.0,'zjs_num':1,'max_threshold':0,'position':1,'finish_sign':1,'ext':{}}]}"));
        TorchAd.getNativeAdLoader(app, recorder(TorchAdLoaderListener.class, calls, got), new TorchAdSpace("ag_gdtsdk_empty")).loadAds();
        assertTrue(String.valueOf(await(got)).contains("plId:6,errorCode:5004"));
        assertEquals("[onAdLoadFailed]", calls.toString());
    }

    @Test
    public void nativeRequestFailsWhenGdtLoadsAnEmptyOrNoList() throws Exception {
        // The adapter is built directly, so its callback can be fed an empty list and then null;
        // each must give one onRequestFailed.
        GdtSdkNativeRequestAdapter adapter = new GdtSdkNativeRequestAdapter(new AdRequest(3), recorder(AdRenderListener.class, calls, got));
        adapter.onADLoaded(Collections.emptyList());
        adapter.onADLoaded(null);
        idle(200);
        assertEquals("[onRequestFailed, onRequestFailed]", calls.toString());
    }

    @Test
    public void semiNativeAdBindsAndReportsShow() throws Exception {
        TorchAd.getSemiNativeAdLoader(activity, recorder(TorchAdLoaderListener.class, calls, got), SPACE).loadAds();
        TorchSemiNativeAd ad = (TorchSemiNativeAd) ((List<?>) await(got)).get(0);
        assertEquals("GDT stub ad 8863364436303842593", ad.getTitle());
        int from = server.getRequests().size();
        TorchNativeRootView root = new TorchNativeRootView(activity);
        ad.setEventListener(recorder(TorchEventListener.class, calls, null));
        // Only root is bound as clickable; attaching it and idling must report show once, with a
        // type 12 request.
        ad.bindAdToView(root, Collections.singletonList(root));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root);
        idle(100);
        assertEquals("[onAdLoadSuccess, onAdShow]", calls.toString());
        assertTrue(received(from, "/aggregate?type=12"));
    }

    @Test
    public void expressAdRendersShowsClicksAndCloses() throws Exception {
        // The requested size is 600 wide with height 0; got is cleared after the load so the next
        // await waits for the render callback.
        TorchAd.getExpressAdLoader(activity, SPACE, new ExpressAdSize(600, 0), recorder(TorchAdLoaderListener.class, calls, got)).loadAds();
        TorchExpressAd ad = (TorchExpressAd) ((List<?>) await(got)).get(0);
        got.set(null);
        int from = server.getRequests().size();
        ad.setAdInteractionListener(recorder(TorchExpressInteractionListener.class, calls, got));
        ad.render();
        // Render success must deliver the same non-null view that getAdView returns.
        assertTrue(await(got) == ad.getAdView() && ad.getAdView() != null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ad.getAdView());
        idle(100);
        // The first child of the ad view is taken as the platform's view; clicking it, then its
        // second child, gives click then close.
        ViewGroup gdtView = (ViewGroup) ((ViewGroup) ad.getAdView()).getChildAt(0);
        gdtView.performClick();
        gdtView.getChildAt(1).performClick();
        assertEquals("[onAdLoadSuccess, onAdRenderSuccess, onAdShow, onAdClick, onAdClose]", calls.toString());
        assertTrue(received(from, "/aggregate?type=12"));
        assertTrue(received(from, "/aggregate?type=32"));
    }

    /**
     * Loads a splash into a new container and asserts load, show and exactly one child. calls is
     * then cleared so each test sees only what happens after.
     */
    private FrameLayout splashIn() throws Exception {
        FrameLayout box = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box);
        TorchAd.getRenderSplashAdLoader(activity, SPACE, recorder(TorchAdViewLoaderListener.class, calls, got)).setAdViewGroup(box).loadAds();
        await(got);
        idle(100);
        assertTrue(calls.containsAll(Arrays.asList("onAdLoadSuccess", "onAdShow")) && box.getChildCount() == 1);
        calls.clear();
        return box;
    }

    @Test
    public void renderSplashShowsInContainerAndClosesWhenTimeIsUp() throws Exception {
        int from = server.getRequests().size();
        FrameLayout box = splashIn();
        // Six seconds of looper time end the splash, which closes it, empties the container and
        // sends a type 31 request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[onAdClose]", calls.toString());
        assertEquals(0, box.getChildCount());
        assertTrue(received(from, "/aggregate?type=31"));
    }

    @Test
    public void renderSplashClosesOnceWhenTheUserComesBackFromItsClick() throws Exception {
        splashIn().getChildAt(0).performClick();
        // Pausing and resuming after the click stands for the user coming back, and the splash
        // must close right away.
        controller.pause().resume();
        idle(100);
        assertEquals("[onAdClick, onAdClose]", calls.toString());
        // A further six seconds must not add a second close from the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[onAdClick, onAdClose]", calls.toString());
    }

    @Test
    public void rewardVideoShowsOnceAndRewards() throws Exception {
        TorchRewardVideoAd ad = rewardAd();
        ad.show();
        idle(200);
        assertFalse(ad.isReady());
        // A second show on the consumed ad must add no callbacks.
        ad.show();
        idle(200);
        assertEquals("[onAdLoadSuccess, onVideoCached, onAdShow, onVideoComplete, onReward, onAdClose]", calls.toString());
    }

    @Test
    public void rewardVideoExpiresAfterThirtyMinutes() throws Exception {
        TorchRewardVideoAd ad = rewardAd();
        // The ad is still ready at 28 minutes and is not ready at 30; a show after expiry must add
        // nothing beyond the load callbacks.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(28));
        assertTrue(ad.isReady());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertFalse(ad.isReady());
        ad.show();
        idle(200);
        assertEquals("[onAdLoadSuccess, onVideoCached]", calls.toString());
    }
}
