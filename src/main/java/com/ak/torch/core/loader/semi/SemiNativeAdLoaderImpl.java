/*
 * Loads semi-native ads for one ad space. loadAds builds a base request that carries the ad space
 * and type, then hands it with the activity and video option to an anonymous core request, and
 * relays that request's outcome to the listener on the main thread. The test settings and video
 * option are read only when loadAds runs, so they must be set before it. destroy drops the
 * activity, listener and ad space. A request already in flight then finds a null listener and
 * delivers nothing.
 */
package com.ak.torch.core.loader.semi;

import android.app.Activity;

import com.ak.base.app.AppContext;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

/**
 * Description:<br>
 * 半原生广告的加载器
 */
public final class SemiNativeAdLoaderImpl implements TorchSemiNativeAdLoader {
    private int testAdNum;
    private int testAdType;
    private String testAdSize;
    private Activity activity;
    private TorchAdSpace adSpace;
    /**
     * The default comes from an empty builder, so loadAds always has a non-null option.
     * setVideoOption ignores null to keep it that way.
     */
    private TorchVideoOption videoOption = new TorchVideoOption.Builder().build();
    private TorchAdLoaderListener<List<TorchSemiNativeAd>> listener;

    /**
     * Nothing is null-checked here; a null ad space goes into the request as it is.
     */
    public SemiNativeAdLoaderImpl(Activity activity, TorchAdLoaderListener<List<TorchSemiNativeAd>> listener, TorchAdSpace adSpace) {
        this.activity = activity;
        this.listener = listener;
        this.adSpace = adSpace;
    }

    @Override
    public final void loadAds() {
        AdRequest adRequest = new AdRequest(3);
        adRequest.setAdSpace(adSpace);
        adRequest.setAdType(11);
        new com.ak.torch.core.request.AdRequest<List<TorchSemiNativeAd>>(adRequest, activity, videoOption) {
            @Override
            public void onRequestSuccess(AdRenderListener.AdListResult<List<TorchSemiNativeAd>> result) {
                // Each callback returns early unless the core request's isAvailable() holds, and
                // calls markUsed() before posting to the main thread.
                if (!isAvailable()) {
                    return;
                }
                markUsed();
                // Captured into a final local because the runnable reads it later, on the main
                // thread.
                final List<TorchSemiNativeAd> ads = result.data;
                AppContext.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the runnable runs, so a destroy() between the
                        // post and the run suppresses the callback.
                        if (listener != null) {
                            listener.onAdLoadSuccess(ads);
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(final int code, final String msg) {
                if (!isAvailable()) {
                    return;
                }
                markUsed();
                AppContext.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdLoadFailed(code, msg);
                        }
                    }
                });
            }
        }.setTestAdNum(testAdNum).setTestAdType(testAdType).setTestAdSize(testAdSize).load();
    }

    @Override
    public final void destroy() {
        // This does not cancel a running request; it only clears the references that the callbacks
        // read.
        activity = null;
        listener = null;
        adSpace = null;
    }

    @Override
    public final void setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
    }

    @Override
    public final void setTestAdType(int testAdType) {
        this.testAdType = testAdType;
    }

    @Override
    public final void setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
    }

    @Override
    public final TorchSemiNativeAdLoader setVideoOption(TorchVideoOption videoOption) {
        // A null argument keeps the previous option. The method returns this for chaining.
        if (videoOption != null) {
            this.videoOption = videoOption;
        }
        return this;
    }
}
