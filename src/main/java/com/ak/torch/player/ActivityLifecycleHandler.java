/*
 * Ties the player view to the activity that hosts it, acting only when the reported activity is
 * the view's own context. On pause it saves the current frame into pausedBitmap, then either
 * pauses the player (states 4 or 2) or detaches the player's listener, and sets
 * pausedByBackground. On resume it reattaches the view as listener, replays from state 9 and
 * clears the flag. It reads and writes VideoPlayerView's package-level fields directly.
 */
package com.ak.torch.player;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import com.ak.base.log.Logger2;

final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private VideoPlayerView owner;

    ActivityLifecycleHandler(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Registration is application-wide, so every activity's callbacks arrive here; identity
        // comparison filters to the host.
        if (activity == owner.getContext()) {
            if (owner.mediaPlayer != null) {
                owner.mediaPlayer.setListener(owner);
                if (owner.mediaPlayer.getState() == 9) {
                    owner.mediaPlayer.play(owner.playWhenReady);
                    Logger2.logWarn("STATE_PLAYING");
                }
            }
            owner.pausedByBackground = false;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity == owner.getContext()) {
            Logger2.logWarn("onActivityPaused");
            if (owner.mediaPlayer != null) {
                // The frame is captured before pausing so that onSurfaceTextureDestroyed can show
                // it on the cover.
                if (owner.mediaPlayer.getState() == 4 || owner.mediaPlayer.getState() == 2) {
                    owner.pausedBitmap = owner.textureView.getBitmap();
                    owner.mediaPlayer.pauseInBackground();
                } else {
                    // In other states an earlier snapshot is kept; a new one is taken only when
                    // none exists.
                    if (owner.pausedBitmap == null) {
                        owner.pausedBitmap = owner.textureView.getBitmap();
                    }
                    owner.mediaPlayer.setListener(null);
                }
                Logger2.logWarn("pauseByBackGround");
            }
            // onDetachedFromWindow reads this flag and destroys the player when it is true.
            owner.pausedByBackground = true;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity == owner.getContext()) {
            owner.handleActivityDestroy(activity);
        }
    }
}
