/*
 * Shared base for semi-native ads that wrap a platform object of type T. bindAdToView makes this
 * object the root view's show listener and registers it for Application activity lifecycle
 * callbacks. Those callbacks are removed again when the ad is closed or the host activity is
 * destroyed. The video notify methods post listener calls to the main thread. Space ids and
 * template data are read from the request's ad config.
 */
package com.ak.torch.core.loader.semi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.OnNativeAdListener;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchNativeRootView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 半原生广告基类：视图绑定、曝光监听、宿主页面生命周期与视频事件分发
 */
public abstract class BaseSemiNativeAd<T> implements TorchSemiNativeAd, OnNativeAdListener, Application.ActivityLifecycleCallbacks {
    public final AdRequest adRequest;
    /**
     * adBean refers to the same AdRequest as adRequest.
     */
    public final AdRequest adBean;
    /**
     * A weak reference, so the ad does not keep the host activity alive; once it is cleared,
     * lifecycle registration and unregistration are skipped.
     */
    public final WeakReference<Activity> activityRef;
    public final T adObject;
    public TorchVideoOption videoOption;
    public TorchNativeRootView rootView;
    public TorchDownloadListener<TorchSemiNativeAd> downloadListener;
    public TorchEventListener<TorchSemiNativeAd> eventListener;
    public TorchVideoListener<TorchSemiNativeAd> videoListener;

    public BaseSemiNativeAd(AdRequest request, WeakReference<Activity> activityRef, T adObject, TorchVideoOption videoOption) {
        this.adRequest = request;
        this.adBean = request;
        this.activityRef = activityRef;
        this.adObject = adObject;
        // A null option is replaced by a default built with the Builder, so videoOption is never
        // null after construction; setVideoOption also ignores null.
        this.videoOption = videoOption != null ? videoOption : new TorchVideoOption.Builder().build();
    }

    @Override
    public void bindAdToView(TorchNativeRootView rootView, List<View> clickableViews) {
        this.rootView = rootView;
        // This object becomes the root view's show listener before bindAd runs.
        rootView.setShowListener(this);
        rootView.bindAd();
        Activity activity = activityRef.get();
        if (activity != null) {
            // Unregistering first means that binding more than once still leaves a single
            // registration, so the lifecycle callbacks are not delivered twice.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onAdClosed() {
        // rootView is null if the ad was never bound, so only unregistration happens then.
        if (rootView != null) {
            rootView.closeAd();
        }
        unregister();
    }

    private void unregister() {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 宿主页面销毁
     */
    public void onActivityDestroyed() {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // The Application reports every activity, so only the host activity counts; the
        // registration is removed before the subclass hook runs.
        if (activity == activityRef.get()) {
            unregister();
            onActivityDestroyed();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public boolean hasVideo() {
        // True only when getShowMode() returns 13.
        return getShowMode() == 13;
    }

    @Override
    public String getAdSourceSpaceId() {
        return adRequest.getAdConfig().plSpaceId;
    }

    @Override
    public String getTorchAdSpaceId() {
        return getTk().getTorchAdSpaceId();
    }

    @Override
    public int getTemplateId() {
        // The template id is read from the "template" key of the strategy ext, and is 0 when that
        // key is absent.
        return getStrategyExt().optInt("template", 0);
    }

    @Override
    public JSONObject getStrategyExt() {
        JSONObject ext = adRequest.getAdConfig().ext;
        // With no ext in the config, a new empty object is returned on each call, so anything
        // written to it is not kept.
        return ext == null ? new JSONObject() : ext;
    }

    @Override
    public void setDownloadListener(TorchDownloadListener<TorchSemiNativeAd> listener) {
        this.downloadListener = listener;
    }

    @Override
    public void setVideoListener(TorchVideoListener<TorchSemiNativeAd> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void setVideoOption(TorchVideoOption videoOption) {
        if (videoOption != null) {
            this.videoOption = videoOption;
        }
    }

    @Override
    public void setEventListener(TorchEventListener<TorchSemiNativeAd> listener) {
        this.eventListener = listener;
    }

    @Override
    public InnerActionUtil getInnerActionUtil() {
        Core.getInstance();
        // The static lookup is keyed by the tracking bean's key; the result of Core.getInstance()
        // above is discarded.
        return Core.getInnerActionUtil(getTk().getKey());
    }

    /**
     * Events 0 to 4 are start, load, pause, continue and complete, and only the error event
     * carries a code and a message.
     */
    protected final void notifyVideoStart() {
        postVideoEvent(0, 0, null);
    }

    protected final void notifyVideoLoad() {
        postVideoEvent(1, 0, null);
    }

    protected final void notifyVideoPaused() {
        postVideoEvent(2, 0, null);
    }

    protected final void notifyVideoContinue() {
        postVideoEvent(3, 0, null);
    }

    protected final void notifyVideoCompleted() {
        postVideoEvent(4, 0, null);
    }

    protected final void notifyVideoError(int code, String msg) {
        postVideoEvent(5, code, msg);
    }

    private void postVideoEvent(final int event, final int code, final String msg) {
        // With no listener set, nothing is posted at all.
        if (videoListener == null) {
            return;
        }
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read again on the main thread, because it may have been replaced
                // or cleared after the event was posted.
                TorchVideoListener<TorchSemiNativeAd> l = videoListener;
                if (l == null) {
                    return;
                }
                switch (event) {
                    case 0:
                        l.onVideoStart(BaseSemiNativeAd.this);
                        break;
                    case 1:
                        l.onVideoLoad(BaseSemiNativeAd.this);
                        break;
                    case 2:
                        l.onVideoPaused(BaseSemiNativeAd.this);
                        break;
                    case 3:
                        l.onVideoContinue(BaseSemiNativeAd.this);
                        break;
                    case 4:
                        l.onVideoCompleted(BaseSemiNativeAd.this);
                        break;
                    // The default branch handles event 5, the only event that passes code and msg
                    // on.
                    default:
                        l.onVideoError(BaseSemiNativeAd.this, code, msg);
                        break;
                }
            }
        });
    }
}
