package com.ak.torch.core.loader.splash;

import com.ak.torch.core.request.AdRenderListener;

/**
 * Package-private callbacks that report splash render success, failure with a code and message,
 * and finish.
 */
interface SplashAdLoaderCallback {
    void onRenderSuccess(AdRenderListener.AdListResult result);

    void onRenderFailed(int code, String msg);

    void onRenderFinish();
}
