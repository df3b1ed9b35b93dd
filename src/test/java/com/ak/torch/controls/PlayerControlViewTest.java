/*
 * Drives a PlayerControlView attached to a VideoPlayerView under Robolectric's shadow MediaPlayer,
 * stepping the main looper in 100 ms slices. One test plays a 3000 ms clip, pauses it, resumes it
 * and lets it run to the end. Along the way it checks status codes 1, 2 and 3, which icon is
 * visible, and the position and duration texts. The other test checks that the drawable bounds of
 * the control's start icon and of a CoverView match their view widths after layout.
 */
package com.ak.torch.controls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.view.CoverView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlViewTest {

    @Test
    public void pauseAndResumeFromControls() {
        // Every source reports a length of 3000 ms, so the clip ends after about three seconds of
        // looper time spent playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerView player = new VideoPlayerView(activity);
        PlayerControlView controls = new PlayerControlView(activity);
        player.setController(controls);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(player);
        player.setDataSourceQuiet("http://127.0.0.1/res/video.mp4");
        controls.startIcon.performClick();
        advance(1300);
        assertEquals(1, player.getStatusCode());
        assertEquals(View.VISIBLE, controls.pauseIcon.getVisibility());
        // 1300 ms played shows as "00:01", and 3000 ms shows as "00:03".
        assertEquals("00:01", controls.positionText.getText().toString());
        assertEquals("00:03", controls.durationText.getText().toString());
        controls.pauseIcon.performClick();
        advance(1000);
        assertEquals(2, player.getStatusCode());
        assertEquals(View.VISIBLE, controls.startIcon.getVisibility());
        // The position stays within 100 ms of 1300 through the whole 1000 ms pause.
        assertEquals(1300, player.getCurrentPosition(), 100);
        controls.startIcon.performClick();
        advance(100);
        assertEquals(1, player.getStatusCode());
        assertEquals(View.INVISIBLE, controls.startIcon.getVisibility());
        // Playback resumed near 1400 ms, so 2000 more ms passes the 3000 ms end; that gives status
        // 3 and the start icon shows again.
        advance(2000);
        assertEquals(3, player.getStatusCode());
        assertEquals(View.VISIBLE, controls.startIcon.getVisibility());
    }

    @Test
    public void iconsFitTheirOwnViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerControlView controls = new PlayerControlView(activity);
        // A null listener is accepted here, since only layout is checked.
        CoverView cover = new CoverView(null, activity);
        cover.setVisibility(View.VISIBLE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(controls);
        content.addView(cover);
        advance(100);
        assertEquals(controls.startIcon.getWidth(), controls.startIcon.getDrawable().getBounds().width());
        assertEquals(cover.getWidth(), cover.getDrawable().getBounds().width());
    }

    private static void advance(long ms) {
        // Rounds ms up to whole 100 ms steps: 0 runs no step, and 150 runs two (at t = 0 and t =
        // 100).
        for (long t = 0; t < ms; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
