/*
 * Tests splash ads of two kinds. Native splash ads come back from getNativeSplashAd as objects the
 * app shows itself. Render splash ads are placed into the activity's content view by the loader,
 * which reports show, click and close through a view listener into the events list. The
 * nativeSplash and render helpers block until their listener stores a result. In render, that
 * result is the ad key or a "failed code msg" string. The tick and idle helpers advance
 * Robolectric's main looper so that countdowns, downloads and playback move on. Video tests first
 * empty the ad resource directory so the video has to be fetched again.
 */
package com.ak.torch.core.loader.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.ak.torch.videoplayer.splash.SplashPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SplashAdTest extends TorchTestBase {
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty list
     * that records callbacks in the order they fire.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void nativeSplashAdComesFromAkServer() throws Exception {
        Object ad = nativeSplash("splash");
        assertTrue(String.valueOf(ad), ad instanceof TorchNativeSplashAd);
        assertEquals("Torch stand-in ad", ((TorchNativeSplashAd) ad).getTitle());
    }

    @Test
    public void templateSplashShowsTheButtonText() throws Exception {
        TorchNativeSplashAd ad = (TorchNativeSplashAd) nativeSplash("splash");
        // The chained put calls change the JSONObject returned by toJson(true), setting style to
        // 122 and the width and height to 720 and 360. The assertion holds only if the
        // SplashAdView built next reads those values. It expects the button text at child index 4.
        ad.getINativeAdapter().getAdBean().getCreative().toJson(true).put("style", 122).put("w", 720).put("h", 360);
        assertEquals("Open", ((TextView) new SplashAdView(app, ad).getChildAt(4)).getText().toString());
    }

    @Test
    public void akSplashVideoPlaysInSplashPlayerAndCallsTheAppListener() throws Exception {
        // With the directory emptied, the video is not on disk, so the load has to request it from
        // the server.
        forgetFetchedVideos();
        int from = server.getRequests().size();
        // String.valueOf covers both results: the loaded ad or the "code msg" failure string. The
        // test expects the result to contain 11000014 while the video download starts.
        assertTrue(String.valueOf(nativeSplash("ag_ak_video")).contains("11000014"));
        assertTrue(received(from, "GET /res/video.mp4"));
        // Waiting 500 ms lets the download finish before the video is played.
        idle(500);
        assertEquals(List.of("onVideoStart", "onVideoLoad", "onVideoCompleted"), playSplashVideo("ag_ak_video"));
    }

    @Test
    public void gdtApiSplashVideoPlaysInSplashPlayer() throws Exception {
        assertEquals(List.of("onVideoStart", "onVideoLoad", "onVideoCompleted"), playSplashVideo("ag_gdt_video"));
    }

    private List<String> playSplashVideo(String space) throws Exception {
        // Every media source reports a 1000 ms duration with no preparation delay, so the 2000 ms
        // idle below outlasts the clip and lets completion fire.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorchNativeSplashAd ad = (TorchNativeSplashAd) nativeSplash(space);
        List<String> calls = new ArrayList<>();
        ad.setVideoListener(recorder(TorchVideoListener.class, calls, null));
        View video = ad.getNativeAdVideoView(activity, true, true);
        assertTrue(String.valueOf(video), video instanceof SplashPlayer);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(video);
        idle(2000);
        return calls;
    }

    private Object nativeSplash(String space) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        TorchAd.getNativeSplashAd(app, new TorchAdSpace(space), new TorchAdLoaderListener<TorchNativeSplashAd>() {
            @Override
            public void onAdLoadSuccess(TorchNativeSplashAd ad) {
                result.set(ad);
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                result.set(code + " " + msg);
            }
        }).setMaxWaitTime(15000).loadAds();
        return await(result);
    }

    @Test
    public void renderSplashSkipClosesAndReportsIt() throws Exception {
        int from = server.getRequests().size();
        // The countdown view is found anywhere inside the content returned by showSplash.
        SplashCountdownView countdown = (SplashCountdownView) find(showSplash(Robolectric.buildActivity(Activity.class).setup().get()), SplashCountdownView.class);
        // A fresh countdown shows 5 as the number of seconds left.
        assertEquals("跳过 5", countdown.getText().toString());
        // Clicking the countdown skips the splash. That adds close after show and sends both the
        // track and the aggregate request with event 31.
        countdown.performClick();
        idle(100);
        assertEquals(List.of("show", "close"), events);
        assertTrue(received(from, "/track?pl=1&e=31&id=ak1"));
        assertTrue(received(from, "/aggregate?type=31"));
    }

    @Test
    public void renderSplashCountdownEndCloses() throws Exception {
        SplashCountdownView countdown = (SplashCountdownView) find(showSplash(Robolectric.buildActivity(Activity.class).setup().get()), SplashCountdownView.class);
        // Four one-second ticks bring the count from 5 down to 1 without closing. The fifth tick
        // ends the countdown, and the idle lets close arrive.
        tick(4);
        assertEquals("跳过 1", countdown.getText().toString());
        assertEquals(List.of("show"), events);
        tick(1);
        idle(100);
        assertEquals(List.of("show", "close"), events);
    }

    @Test
    public void renderSplashClickOpensLandingPageAndClosesOnReturn() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // The touches go to the parent of SplashAdView, not to the ad view itself.
        View container = (View) find(showSplash(host.get()), SplashAdView.class).getParent();
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at (10, 10) form one tap.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(300);
        // The tap must start TorchActivity from the host.
        Intent landing = Shadows.shadowOf(host.get()).getNextStartedActivity();
        assertEquals(TorchActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(List.of("show", "click"), events);
        // Close is expected only after the host goes back through pause, stop, restart, start and
        // resume, as it would on returning from the landing page.
        host.pause().stop().restart().start().resume();
        idle(100);
        assertEquals(List.of("show", "click", "close"), events);
    }

    @Test
    public void renderSplashDefersRemoteVideoAndPlaysItNextTime() throws Exception {
        forgetFetchedVideos();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int from = server.getRequests().size();
        // The first render of the video space fails with 11000014 and adds no view, but it starts
        // the video download. After 500 ms the second render finds the video and shows the splash.
        String result = render(activity, "ag_ak_video");
        assertTrue(result, result.startsWith("failed") && result.contains("11000014"));
        assertNull(find(activity.findViewById(android.R.id.content), SplashAdView.class));
        assertTrue(received(from, "GET /res/video.mp4"));
        idle(500);
        result = render(activity, "ag_ak_video");
        assertFalse(result, result.startsWith("failed"));
        assertNotNull(find(activity.findViewById(android.R.id.content), SplashAdView.class));
    }

    private static void forgetFetchedVideos() {
        File[] files = new File(PathConfig.getAdResDir()).listFiles();
        // listFiles returns null when the directory does not exist, and the null check in the loop
        // condition turns that into no iterations. The result of delete is not checked.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Each step advances the main looper clock by one second and runs the tasks that fall due, so
     * tick(4) moves the clock four seconds.
     */
    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private ViewGroup showSplash(Activity activity) throws Exception {
        String result = render(activity, "splash");
        assertFalse(result, result.startsWith("failed"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(find(content, SplashAdView.class));
        return content;
    }

    /**
     * Loads a render splash into the given activity. It returns the ad key on success or "failed
     * code msg" on failure, while show, click and close are appended to events.
     */
    private String render(Activity activity, String space) throws Exception {
        AtomicReference<String> done = new AtomicReference<>();
        TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace(space), new TorchAdViewLoaderListener() {
            @Override
            public void onAdLoadSuccess(String adKey) {
                done.set(adKey);
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                done.set("failed " + code + " " + msg);
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        }).loadAds();
        return String.valueOf(await(done));
    }
}
