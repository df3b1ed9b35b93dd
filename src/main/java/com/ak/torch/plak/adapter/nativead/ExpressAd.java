/*
 * Express ad wrapper that pairs a semi-native ad, which is bound to the view, with a native ad
 * that supplies tracking and space ids. render hands the work to RenderTask through AsyncTask, and
 * that task builds rootView and notifies the listener. setAdInteractionListener must be called
 * before render, and getAdView returns null until the task has run.
 */
package com.ak.torch.plak.adapter.nativead;

import android.app.Activity;
import android.view.View;

import com.ak.concurrent.task.AsyncTask;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.view.TorchNativeRootView;

import java.lang.ref.WeakReference;

public final class ExpressAd implements TorchExpressAd {
    /**
     * These fields are package-private because RenderTask reads them and writes rootView.
     */
    WeakReference<Activity> activityRef;
    TorchExpressInteractionListener interactionListener;

    TorchNativeRootView rootView;

    TorchNativeAd nativeAd;
    TorchSemiNativeAd semiNativeAd;
    ExpressAdSize adSize;

    public ExpressAd(WeakReference<Activity> activityRef, TorchSemiNativeAd semiNativeAd, TorchNativeAd nativeAd, ExpressAdSize adSize) {
        this.semiNativeAd = semiNativeAd;
        this.nativeAd = nativeAd;
        this.activityRef = activityRef;
        this.adSize = adSize;
    }

    @Override
    public void render() {
        AsyncTask.submit(new RenderTask(this));
    }

    @Override
    public void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> interactionLister) {
        this.interactionListener = interactionLister;
    }

    @Override
    public int getZjs() {
        // Delegates to the semi-native ad, while the tracking bean and space ids below come from
        // the native ad.
        return semiNativeAd.getZjs();
    }

    @Override
    public void destroy() {
    }

    @Override
    public View getAdView() {
        return rootView;
    }

    @Override
    public TkBean getTk() {
        return nativeAd.getINativeAdapter().getTkBean();
    }

    @Override
    public String getAdSourceSpaceId() {
        return nativeAd.getAdSourceSpaceId();
    }

    @Override
    public String getTorchAdSpaceId() {
        return nativeAd.getTorchAdSpaceId();
    }
}
