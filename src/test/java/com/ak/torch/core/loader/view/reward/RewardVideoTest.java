/*
 * Tests reward video ads from caching to closing. The load helper installs a media provider that
 * records every DataSource and hands back one shared 2000 ms MediaInfo. It then loads through
 * getRewardVideoAdLoader and waits for onVideoCached or onAdLoadFailed; onAdLoadSuccess alone
 * stores nothing. The show helper sets a listener that writes to events, calls show, and builds
 * the TorchActivity from the intent started on the host. The play helper advances the main looper
 * in 250 ms steps. Together the tests cover event order, the skip button, playback errors, load
 * failures and the GDT API path.
 */
package com.ak.torch.core.loader.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class RewardVideoTest extends TorchTestBase {
    private final List<String> events = new ArrayList<>();
    /**
     * Filled by the media provider, one entry each time a player asks for media info.
     */
    private final List<DataSource> sources = new ArrayList<>();
    /**
     * The same instance is returned for every source, so an error scheduled on it in a test
     * applies to that test's playback.
     */
    private final ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(2000, 0);
    /**
     * This field is set by load and read by show to find the started intent, so load has to run
     * before show.
     */
    private Activity host;

    @Test
    public void rewardVideoCachesShowsPlaysRewardsAndCloses() throws Exception {
        TorchRewardVideoAd ad = (TorchRewardVideoAd) load("ag_ak_video");
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path.equals("/res/video.mp4")));
        TorchActivity page = show(ad);
        // Once shown, the ad is no longer ready.
        assertFalse(ad.isReady());
        // The landing page receives a JSON extra named content. Its video field must point to a
        // file that exists locally.
        String video = new JSONObject(page.getIntent().getStringExtra("content")).getString("video");
        assertTrue(new File(URI.create(video)).exists());
        // Exactly one source was opened, and it is the local file, so playback used the cached
        // copy.
        assertEquals(List.of(DataSource.toDataSource(video)), sources);
        // Playing 2000 ms matches the media duration. Reward comes before complete in the expected
        // order.
        play(2000);
        assertEquals(List.of("show", "reward", "complete"), events);
        SkipButton skip = (SkipButton) find(page.findViewById(android.R.id.content), SkipButton.class);
        // The expected text is checked after playback has completed.
        assertEquals("关闭", skip.getText().toString());
        skip.performClick();
        idle(100);
        assertEquals(List.of("show", "reward", "complete", "close"), events);
        assertTrue(page.isFinishing());
    }

    @Test
    public void playbackErrorLetsUserCloseWithoutReward() throws Exception {
        // The player fails at 500 ms with what 1 and extra 0. A back press at 250 ms must not
        // finish the page. After the error at 500 ms, back closes the page with no reward, and
        // close is the last event.
        media.scheduleErrorAtOffset(500, 1, 0);
        TorchActivity page = show((TorchRewardVideoAd) load("ag_ak_video"));
        play(250);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        play(500);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertTrue(page.isFinishing());
        assertFalse(events.contains("reward"));
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void adWithoutVideoFailsToLoad() throws Exception {
        // A space with no video fails. The failure string has to start with code 11040001 and
        // contain 11000005 in its message.
        String failure = String.valueOf(load("reward_image"));
        assertTrue(failure, failure.startsWith("11040001 ") && failure.contains("11000005"));
    }

    @Test
    public void missingAdSpaceFailsToLoad() throws Exception {
        String failure = String.valueOf(load(null));
        assertTrue(failure, failure.startsWith("11000016 "));
    }

    @Test
    public void gdtApiRewardVideoPlaysAndRewards() throws Exception {
        show((TorchRewardVideoAd) load("ag_gdt_video"));
        play(2000);
        assertEquals(List.of("show", "reward", "complete"), events);
    }

    private Object load(String space) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return media;
        });
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> cached = new AtomicReference<>();
        // A null space is passed on as a null TorchAdSpace, not wrapped.
        TorchAd.getRewardVideoAdLoader(host, space == null ? null : new TorchAdSpace(space), new TorchAdRewordLoaderListener<TorchRewardVideoAd>() {
            @Override
            public void onAdLoadSuccess(TorchRewardVideoAd ad) {
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                cached.set(code + " " + msg);
            }

            @Override
            public void onVideoCached(TorchRewardVideoAd ad) {
                cached.set(ad);
            }
        }).loadAds();
        return await(cached);
    }

    private TorchActivity show(TorchRewardVideoAd ad) {
        assertTrue(ad.isReady());
        ad.setRewardAdListener(new TorchAdRewardListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onReward() { events.add("reward"); }
        });
        ad.show();
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(TorchActivity.class.getName(), intent.getComponent().getClassName());
        TorchActivity page = Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
        assertNotNull(find(page.findViewById(android.R.id.content), VideoPlayerView.class));
        return page;
    }

    private static void play(int ms) throws Exception {
        // The number of steps rounds up to whole 250 ms steps. For example, play(2000) runs 8
        // steps, play(250) runs 1, and play(300) would run 2, which is 500 ms. The idle that
        // follows lets posted callbacks run.
        for (int t = 0; t < ms; t += 250) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        idle(200);
    }
}
