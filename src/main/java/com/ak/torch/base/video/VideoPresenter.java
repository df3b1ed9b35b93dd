/*
 * Contract for a video component that exposes its view and can start and pause playback.
 */
package com.ak.torch.base.video;

import android.view.View;

public interface VideoPresenter {
    View getView();

    void start();

    void pause();
}
