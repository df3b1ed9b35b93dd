/*
 * Wraps a loaded native ad as an express ad, holding the activity, the semi-native ad, the native
 * ad and the target size. render() posts a RenderTask to the UI thread, and that task builds the
 * view and fills rootView. Zjs, tracking and ad-space queries are passed through to the wrapped
 * ads. RenderTask reads and writes the package-private fields directly and calls listener once
 * rendering is done, so setAdInteractionListener belongs before render().
 */
package com.ak.torch.plgdtapi.express;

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

public final class ExpressAdImpl implements TorchExpressAd {

    TorchSemiNativeAd semiNativeAd;
    /**
     * Held weakly so this ad does not keep the activity reachable; RenderTask resolves it only
     * when rendering runs.
     */
    WeakReference<Activity> activityRef;
    ExpressAdSize adSize;
    TorchNativeAd nativeAd;
    TorchExpressInteractionListener listener;
    /**
     * Stays null until RenderTask has run on the UI thread, so getAdView returns null before
     * rendering finishes.
     */
    TorchNativeRootView rootView;

    public ExpressAdImpl(WeakReference<Activity> activityRef, TorchSemiNativeAd semiNativeAd
            , TorchNativeAd nativeAd, ExpressAdSize adSize) {
        this.semiNativeAd = semiNativeAd;
        this.activityRef = activityRef;
        this.adSize = adSize;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void render() {
        // Building views has to happen on the UI thread, so this returns at once and rootView is
        // filled in later.
        AsyncTask.runOnUiThread(new RenderTask(this));
    }

    @Override
    public final View getAdView() {
        return rootView;
    }

    @Override
    public final void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> listener) {
        this.listener = listener;
    }

    @Override
    public final int getZjs() {
        return semiNativeAd.getZjs();
    }

    @Override
    public final TkBean getTk() {
        return nativeAd.getINativeAdapter().getTkBean();
    }

    @Override
    public final String getAdSourceSpaceId() {
        return nativeAd.getAdSourceSpaceId();
    }

    @Override
    public final String getTorchAdSpaceId() {
        return nativeAd.getTorchAdSpaceId();
    }

    @Override
    public final void destroy() {
    }

}
