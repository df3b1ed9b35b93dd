/*
 * Loads video ads from the test server and plays them in the view that getNativeAdVideoView
 * returns. An ak ad plays in a TorchVideoView and sends track events 81 and 85, while a gdt ad
 * plays in a NativePlayer and sends videotrace events of the same types. Further tests check that
 * the "查看更多" button reaches the app's video click listener with the ad key, and that NativePlayer
 * pauses and hides its error view on stop. load sets the activity that play then uses, so load
 * must run first.
 */
package com.ak.torch.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.view.TorchVideoView;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.videoplayer.nativeplayer.NativePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class NativeVideoViewTest extends TorchTestBase {
    /**
     * Set by load and used by play to attach the video view.
     */
    private Activity activity;

    @Test
    public void akVideoAdPlaysInTorchVideoView() throws Exception {
        int from = server.getRequests().size();
        // The view type depends on the platform of the ad space: the ak space gives a
        // TorchVideoView.
        assertTrue(play(load("ag_ak_video")) instanceof TorchVideoView);
        assertTrue(received(from, "/track?pl=1&e=81&id=ak3"));
        assertTrue(received(from, "/track?pl=1&e=85&id=ak3"));
    }

    @Test
    public void gdtVideoAdPlaysInNativePlayer() throws Exception {
        int from = server.getRequests().size();
        assertTrue(play(load("ag_gdt_video")) instanceof NativePlayer);
        // The gdt ad reports the same 81 and 85 events through videotrace instead of track.
        assertTrue(received(from, "/videotrace?type=81"));
        assertTrue(received(from, "/videotrace?type=85"));
    }

    @Test
    public void moreButtonGoesToAppVideoClickListener() throws Exception {
        TorchNativeAd ad = load("ag_ak_video");
        AtomicReference<String> clicked = new AtomicReference<>();
        // The listener stores the videoId it receives, which must equal the ad's key once the
        // button is clicked.
        ad.setOnVideoClickListener((videoId, act, view, down, up) -> clicked.set(videoId));
        View more = find(play(ad), "查看更多");
        more.performClick();
        assertEquals(ad.getKey(), clicked.get());
    }

    @Test
    public void nativePlayerPausesAndStopHidesTheError() throws Exception {
        NativePlayer player = (NativePlayer) play(load("ag_gdt_video"));
        // Playback runs 300 ms before the pause, so the pause acts on a playing player, and status
        // 2 follows.
        player.startPlayback();
        idle(300);
        player.pausePlayer();
        assertEquals(2, player.getStatusCode());
        // An error is raised before stop, so the check below shows that stop hides the error view
        // again.
        player.onError(1);
        player.stopPlayback();
        idle(100);
        assertEquals(View.GONE, player.getModel().getErrorView().getVisibility());
    }

    private TorchNativeAd load(String space) throws Exception {
        // Every source reports a length of 1000 ms, shorter than the 1500 ms of looper time that
        // play runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> result = new AtomicReference<>();
        // The result is either the first loaded ad or a "code message" string, so a failed load
        // shows its reason in the assertion message.
        TorchAd.getNativeAdLoader(activity, new TorchAdLoaderListener<List<TorchNativeAd>>() {
            @Override
            public void onAdLoadSuccess(List<TorchNativeAd> ads) {
                result.set(ads.get(0));
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                result.set(code + " " + msg);
            }
        }, new TorchAdSpace(space)).loadAds();
        assertTrue(String.valueOf(await(result)), result.get() instanceof TorchNativeAd);
        return (TorchNativeAd) result.get();
    }

    private View play(TorchNativeAd ad) throws Exception {
        View view = ad.getNativeAdVideoView(activity, true, true);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // Six steps of 250 ms give 1500 ms of looper time for the view to lay out and start.
        for (int i = 0; i < 6; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return view;
    }

    /**
     * Depth-first search for the first TextView whose text equals text, or null if there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
