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

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SplashAdTest extends TorchTestBase {
    private final List<String> events = new ArrayList<>();

    @Test
    public void nativeSplashAdComesFromAkServer() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        TorchAd.getNativeSplashAd(app, new TorchAdSpace("splash"), new TorchAdLoaderListener<TorchNativeSplashAd>() {
            @Override
            public void onAdLoadSuccess(TorchNativeSplashAd ad) {
                result.set(ad);
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                result.set(code + " " + msg);
            }
        }).setMaxWaitTime(15000).loadAds();
        assertTrue(String.valueOf(await(result)), result.get() instanceof TorchNativeSplashAd);
        assertEquals("Torch stand-in ad", ((TorchNativeSplashAd) result.get()).getTitle());
    }

    @Test
    public void renderSplashSkipCloses() throws Exception {
        SplashCountdownView countdown = (SplashCountdownView) find(showSplash(Robolectric.buildActivity(Activity.class).setup().get()), SplashCountdownView.class);
        assertEquals("跳过 5", countdown.getText().toString());
        countdown.performClick();
        idle(100);
        assertEquals(List.of("show", "close"), events);
    }

    @Test
    public void renderSplashCountdownEndCloses() throws Exception {
        SplashCountdownView countdown = (SplashCountdownView) find(showSplash(Robolectric.buildActivity(Activity.class).setup().get()), SplashCountdownView.class);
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
        View container = (View) find(showSplash(host.get()), SplashAdView.class).getParent();
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(300);
        Intent landing = Shadows.shadowOf(host.get()).getNextStartedActivity();
        assertEquals(TorchActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(List.of("show", "click"), events);
        host.pause().stop().restart().start().resume();
        idle(100);
        assertEquals(List.of("show", "click", "close"), events);
    }

    @Test
    public void renderSplashDefersRemoteVideoAndPlaysItNextTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int from = server.getRequests().size();
        String result = render(activity, "ag_ak_video");
        assertTrue(result, result.startsWith("failed") && result.contains("11000014"));
        assertNull(find(activity.findViewById(android.R.id.content), SplashAdView.class));
        assertTrue(received(from, "GET /res/video.mp4"));
        idle(500);
        result = render(activity, "ag_ak_video");
        assertFalse(result, result.startsWith("failed"));
        assertNotNull(find(activity.findViewById(android.R.id.content), SplashAdView.class));
    }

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
