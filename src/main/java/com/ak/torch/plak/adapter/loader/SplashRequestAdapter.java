/*
 * Entry point for a splash request. It checks connectivity and either fails at once or runs a
 * ParallelRequestTask in the background, whose SplashRequestListener reports back through
 * requestListener.
 */
package com.ak.torch.plak.adapter.loader;

import com.ak.base.log.Logger2;
import com.calteno.base.utils.NetworkUtil;
import com.ak.base.task.TaskExecutor;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequestAdapter;

public final class SplashRequestAdapter implements AdRequestAdapter {
    /**
     * These fields are package-private because ParallelRequestTask and SplashRequestListener read
     * them directly.
     */
    String adSize;
    int adType;
    int adNum;
    AdRequest splashSpace;

    /**
     * Used only in the log line of request.
     */
    private int requestType;
    AdRenderListener<TorchNativeSplashAd> requestListener;

    public SplashRequestAdapter(AdRequest splashSpace, int requestType, AdRenderListener<TorchNativeSplashAd> requestListener, int adNum, int adType, String adSize) {
        this.splashSpace = splashSpace;
        this.requestType = requestType;
        this.requestListener = requestListener;
        this.adNum = adNum;
        this.adType = adType;
        this.adSize = adSize;
    }

    @Override
    public void request() {
        Logger2.logWarn("AkNativeSplashRequestAdapter request " + this.requestType);
        if (NetworkUtil.isConnected()) {
            Logger2.logWarn("AkNativeSplashRequestAdapter parallel ");
            TaskExecutor.getInstance().execute(new ParallelRequestTask(this, "online_splash"));
        } else {
            // The offline failure is delivered synchronously on the caller's thread, while success
            // and other failures arrive from the background task.
            requestListener.onRequestFailed(11000004, "network not connected");
        }
    }
}
