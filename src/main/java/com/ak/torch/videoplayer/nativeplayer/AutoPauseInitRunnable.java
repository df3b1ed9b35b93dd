/*
 * Decodes the cover image at coverUrl and, when decoding gives a bitmap and the owner has a
 * control view, sets it as that view's cover. The owner's control view is read when run executes,
 * not when the task is built, so a view assigned in between is used.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.graphics.Bitmap;

import com.ak.base.image.ImageDecoder;
import com.ak.torch.controls.PlayerControlView;

final class AutoPauseInitRunnable implements Runnable {
    private NativePlayerAutoPause owner;
    private String coverUrl;

    AutoPauseInitRunnable(NativePlayerAutoPause owner, String coverUrl) {
        this.owner = owner;
        this.coverUrl = coverUrl;
    }

    @Override
    public final void run() {
        Bitmap bitmap = ImageDecoder.decode(coverUrl);
        PlayerControlView controlView = owner.controlView;
        // A failed decode or a missing control view leaves the current cover unchanged.
        if (bitmap != null && controlView != null) {
            controlView.setCoverBitmap(bitmap);
        }
    }
}
