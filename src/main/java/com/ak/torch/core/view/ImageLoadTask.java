/*
 * Loads a video's cover image off the UI thread and hands the decoded bitmap to the view's player
 * control, skipping the update when the player has already been released.
 */
package com.ak.torch.core.view;

import com.ak.base.image.ImageDecoder;

import java.util.concurrent.Callable;

final class ImageLoadTask implements Callable {

    private TorchVideoView view;
    private String imageUrl;

    ImageLoadTask(TorchVideoView view, String imageUrl) {
        this.view = view;
        this.imageUrl = imageUrl;
    }

    @Override
    public final Object call() {
        // releaseController sets player to null, so a view released before decoding starts gets no
        // cover.
        if (view.player != null) {
            view.player.setCoverBitmap(ImageDecoder.decode(imageUrl));
        }
        return null;
    }
}
