/*
 * Holds one ad request's bean and settings and starts it through a DistributionStrategy, passing
 * itself as the render listener so that subclasses receive the results. Optional test values are
 * set by chained setters before load(). available starts true, and markUsed() turns it false once,
 * for callers that check isAvailable().
 */
package com.ak.torch.core.request;

import android.app.Activity;

import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.strategy.DistributionStrategy;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>描述: 请求及其配套数据
 */
public abstract class AdRequest<T> implements AdRenderListener<T> {
    private com.ak.torch.base.bean.AdRequest adBean;
    private DistributionStrategy<T> dispatcher;
    /**
     * Held weakly, so load() passes null when no listener was given or the listener has been
     * collected.
     */
    private WeakReference<TorchAdViewListener> viewListenerRef;
    private Activity activity;
    private TorchVideoOption videoOption;
    /**
     * Test values stay 0, 0 and null unless their setters are called.
     */
    private int testAdNum;
    private int testAdType;
    private String testAdSize;
    /**
     * load() does not read this flag, so a request can still be loaded after markUsed().
     */
    private AtomicBoolean available = new AtomicBoolean(true);

    public AdRequest(com.ak.torch.base.bean.AdRequest adBean) {
        this.adBean = adBean;
        this.dispatcher = new DistributionStrategy<>();
    }

    public AdRequest(com.ak.torch.base.bean.AdRequest adBean, Activity activity, TorchVideoOption videoOption) {
        this.videoOption = videoOption;
        this.activity = activity;
        this.adBean = adBean;
        this.dispatcher = new DistributionStrategy<>();
    }

    public AdRequest(com.ak.torch.base.bean.AdRequest adBean, Activity activity) {
        this.activity = activity;
        this.adBean = adBean;
        this.dispatcher = new DistributionStrategy<>();
    }

    /**
     * Only this constructor sets a view listener, and only the three-argument constructor with a
     * TorchVideoOption sets a video option; the others leave them null.
     */
    public AdRequest(com.ak.torch.base.bean.AdRequest adBean, Activity activity, TorchAdViewListener viewListener) {
        this.activity = activity;
        this.adBean = adBean;
        this.dispatcher = new DistributionStrategy<>();
        this.viewListenerRef = new WeakReference<>(viewListener);
    }

    public final com.ak.torch.base.bean.AdRequest getAdBean() {
        return adBean;
    }

    /**
     * Returns this so the test setters can be chained ahead of load().
     */
    public final AdRequest setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
        return this;
    }

    public final AdRequest setTestAdType(int testAdType) {
        this.testAdType = testAdType;
        return this;
    }

    public final AdRequest setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
        return this;
    }

    public final void load() {
        dispatcher.request(adBean, activity, videoOption, this, viewListenerRef == null ? null
                : viewListenerRef.get(), testAdNum, testAdType, testAdSize);
    }

    public final boolean isAvailable() {
        return available.get();
    }

    public final void markUsed() {
        // With compareAndSet the flag only ever moves from true to false, and repeated calls leave
        // it false.
        available.compareAndSet(true, false);
    }
}
