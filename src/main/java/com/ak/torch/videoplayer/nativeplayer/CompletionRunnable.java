/*
 * Shows the end cover when playback finishes, first copying the player's last frame into it.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.graphics.Bitmap;
import android.view.View;

import com.ak.torch.player.VideoPlayerView;
import com.ak.torch.videoplayer.view.EndCoverView;

final class CompletionRunnable implements Runnable {
    private VideoPlayerView playerView;
    private EndCoverView endCoverView;

    CompletionRunnable(VideoPlayerView playerView, EndCoverView endCoverView) {
        this.playerView = playerView;
        this.endCoverView = endCoverView;
    }

    @Override
    public final void run() {
        Bitmap bitmap = playerView.snapshot();
        // If the snapshot is null, the cover keeps its previous image but is still made visible.
        if (bitmap != null) {
            endCoverView.setImageBitmap(bitmap);
        }
        endCoverView.setVisibility(View.VISIBLE);
    }
}
