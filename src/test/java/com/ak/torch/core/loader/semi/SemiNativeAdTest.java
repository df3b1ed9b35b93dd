/*
 * Tests semi-native ads, where the app builds its own views and binds the ad to them. The first
 * test loads an ad, places a sized title inside a TorchNativeRootView set as the activity content,
 * and binds the ad. It then expects an impression track and a click track carrying the touch
 * point. The second test loads a video ad, feeds it a player error and checks that the app's video
 * listener receives exactly one onVideoError call.
 */
package com.ak.torch.core.loader.semi;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.player.VideoAdListener;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SemiNativeAdTest extends TorchTestBase {

    @Test
    public void semiNativeAdBoundToRootViewReportsImpressionAndTheClickPoint() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> got = new AtomicReference<>();
        TorchAd.getSemiNativeAdLoader(act, new TorchAdLoaderListener<List<TorchSemiNativeAd>>() {
            public void onAdLoadSuccess(List<TorchSemiNativeAd> ads) { got.set(ads); }
            public void onAdLoadFailed(int code, String msg) { got.set(code + " " + msg); }
        }, new TorchAdSpace("ag_native")).loadAds();
        TorchSemiNativeAd ad = ((List<TorchSemiNativeAd>) await(got)).get(0);
        assertEquals("Torch stand-in ad", ad.getTitle());
        TorchNativeRootView root = new TorchNativeRootView(act);
        TextView title = new TextView(act);
        title.setText(ad.getTitle());
        // The title is 300 by 100 pixels at the root's origin, so the touch at (12, 34) below
        // lands inside it.
        root.addView(title, 300, 100);
        act.setContentView(root);
        List<View> clickable = new ArrayList<>();
        clickable.add(title);
        // Requests already on the server are skipped by counting them first.
        int from = server.getRequests().size();
        // The impression track is expected straight after bindAdToView returns, before any touch.
        ad.bindAdToView(root, clickable);
        assertTrue(received(from, "/track?pl=1&e=10&id=ak1"));
        // The DOWN and UP events go through the root before the click. The click track must carry
        // x=12 and y=34, and performClick supplies no coordinates, so those values can only come
        // from these touches.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 34, 0));
        title.performClick();
        assertTrue(received(from, "/track?pl=1&e=21&id=ak1&x=12&y=34"));
    }

    @Test
    public void playerErrorReachesTheVideoListenerAsAnError() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        TorchAd.getSemiNativeAdLoader(Robolectric.buildActivity(Activity.class).setup().get(), recorder(TorchAdLoaderListener.class, new ArrayList<>(), got), new TorchAdSpace("ag_ak_video")).loadAds();
        TorchSemiNativeAd ad = (TorchSemiNativeAd) ((List<?>) await(got)).get(0);
        List<String> calls = new ArrayList<>();
        ad.setVideoListener(recorder(TorchVideoListener.class, calls, null));
        ((VideoAdListener) ad).onVideoError(1);
        // The assertion runs only after idling the main looper for 100 ms, so the error may be
        // delivered to the app's listener later rather than during the call.
        idle(100);
        assertEquals(List.of("onVideoError"), calls);
    }
}
