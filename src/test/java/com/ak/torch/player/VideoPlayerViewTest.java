/*
 * Drives VideoPlayerView under Robolectric, with ShadowMediaPlayer serving the same media info for
 * every source. The player sits in an activity's content view, with an Overlay controller that
 * logs to overlay and an AdViewCallback that logs to events. advance() moves the main looper in
 * 100 ms steps so playback, progress and completion run. The tests check status codes, callback
 * order, pause and resume driven by the lifecycle, error delivery and measuring.
 */
package com.ak.torch.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    private final List<String> events = new ArrayList<>();
    private final List<String> overlay = new ArrayList<>();
    /**
     * The media is 1000 ms long with a 100 ms preparation delay; it is kept in a field so
     * errorsReachListener can schedule an error on it.
     */
    private final ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(1000, 100);
    private ActivityController<Activity> host;
    private VideoPlayerView player;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> media);
        host = Robolectric.buildActivity(Activity.class).setup();
        player = new VideoPlayerView(host.get());
        player.setController(new Overlay(host.get()));
        player.setPlayerListener(new AdViewCallback() {
            public void onRenderStart(int duration, int position) { events.add("render " + duration); }
            public void onPlayStart(int position) { events.add("start"); }
            public void onProgress(int position, int duration) { events.add("progress"); }
            public void onPlayEnd(int position) { events.add("end " + position); }
            public void onError(int code) { events.add("error " + code); }
        });
        ((ViewGroup) host.get().findViewById(android.R.id.content)).addView(player);
    }

    @Test
    public void playsFromPreparedToCompleted() {
        player.setDataSource("http://127.0.0.1/res/video.mp4");
        // After the 100 ms preparation the status is 1; after another 1000 ms playback has ended
        // with status 3.
        advance(100);
        assertEquals(1, player.getStatusCode());
        advance(1000);
        assertEquals(3, player.getStatusCode());
        // Render reports the 1000 ms duration, three progress ticks follow, and the end position
        // equals the duration.
        assertEquals(List.of("start", "render 1000", "progress", "progress", "progress", "end 1000"), events);
        // At least one reset must reach the overlay; all resets are then dropped so the remaining
        // order can be checked.
        assertTrue(overlay.remove("reset"));
        overlay.removeIf("reset"::equals);
        assertEquals(List.of("start", "progress", "progress", "progress", "complete"), overlay);
    }

    @Test
    public void backgroundPausesAndForegroundResumesOnlyWhatItPaused() {
        player.setDataSource("http://127.0.0.1/res/video.mp4");
        advance(400);
        // Backgrounding pauses a playing video (status 2) and foregrounding resumes it (status 1).
        host.pause();
        assertEquals(2, player.getStatusCode());
        host.resume();
        assertEquals(1, player.getStatusCode());
        // After an explicit pause, a background and foreground cycle must not resume playback,
        // even after 1000 ms.
        player.pause();
        host.pause().resume();
        advance(1000);
        assertEquals(2, player.getStatusCode());
    }

    @Test
    public void errorsReachListener() {
        // An empty source is expected to report error 0 as the first event.
        player.setDataSource("");
        // The error fires 300 ms into playback with what 1 and extra 0, leaving status -1 and
        // "error 1" as the last event.
        media.scheduleErrorAtOffset(300, 1, 0);
        player.setDataSource("http://127.0.0.1/res/video.mp4");
        advance(500);
        assertEquals(-1, player.getStatusCode());
        assertEquals("error 1", events.get(events.size() - 1));
        assertEquals("error 0", events.get(0));
    }

    @Test
    public void measuresWithAPlainViewController() {
        // With the width fixed at 300 and the height limited to at most 500, the measured height
        // must come out at 200.
        player.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(200, player.getMeasuredHeight());
    }

    private static void advance(long ms) {
        // Time moves in 100 ms steps so tasks posted along the way run; ms is rounded up, so 150
        // gives two steps (200 ms).
        for (long t = 0; t < ms; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * This controller ignores setController and buffer updates and logs every other callback into
     * overlay.
     */
    private final class Overlay extends View implements ControlsContract {
        Overlay(Activity activity) {
            super(activity);
        }

        public void setController(VideoPlayerView player) { }
        public void onStart(int position) { overlay.add("start"); }
        public void onComplete(int position) { overlay.add("complete"); }
        public void onResume(int position) { overlay.add("resume"); }
        public void onPause(int position) { overlay.add("pause"); }
        public void onProgress(int position) { overlay.add("progress"); }
        public void onBufferUpdate(int duration, int position) { }
        public void onReset() { overlay.add("reset"); }
    }
}
