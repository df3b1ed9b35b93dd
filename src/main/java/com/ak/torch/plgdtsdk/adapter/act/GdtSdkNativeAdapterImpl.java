/*
 * Extends the framework NativeAdAdapter so that exposures and clicks are also forwarded to a GDT
 * NativeMediaADData, and hosts that ad's video. getVideoView builds a MediaView inside a
 * VisibleView once. Attaching that view to a window binds and starts playback and registers an
 * activity lifecycle callback. Detaching it, closing the ad or destroying the remembered activity
 * all run releaseResources, and the released flag makes that happen at most once and keeps
 * playback from restarting afterwards. Status and show-mode queries translate GDT codes into
 * framework codes.
 */
package com.ak.torch.plgdtsdk.adapter.act;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.strategy.AdPipeline;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.action.NativeAdAdapter;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.lang.ref.WeakReference;

public class GdtSdkNativeAdapterImpl extends NativeAdAdapter {
    public boolean downloadStartReported = false;
    public boolean downloadCompleteReported = false;

    /**
     * Source of every GDT call here; hasVideo reads its pattern type, so it must be non-null from
     * construction on.
     */
    public NativeMediaADData mediaAdData;

    private MediaView mediaView;
    private VisibleView visibleView;
    /**
     * Set once by releaseResources and never cleared, so after the first release this adapter
     * cannot play video again.
     */
    private boolean released;

    /**
     * Time of the last accepted click, used to drop clicks that follow within 2000 ms.
     */
    private long lastClickTime = 0;

    public GdtSdkNativeAdapterImpl(AdPipeline.AdConfig config, TkBean tkBean, NativeMediaADData mediaAd, int loaderType) {
        super(config, tkBean, loaderType);
        this.mediaAdData = mediaAd;
    }

    @Override
    public boolean hasVideo() {
        // Video is detected by pattern type 2; getVideoView, releaseResources and the lifecycle
        // callback all gate on this.
        return mediaAdData.getAdPatternType() == 2;
    }

    @Override
    public void onAdShowed(View adView, boolean isSurfaceView, int action) {
        // Before the base class handles the show, the developer's click listener on a ViewGroup is
        // saved, unless its class name contains the excluded SDK package prefix; a missing
        // listener is only logged.
        if (adView instanceof ViewGroup) {
            View.OnClickListener clickListener = getListenerFromView(adView);
            if (clickListener == null) {
                Logger2.logWarn("DefNativeAdAdapterImpl dev listener is not exist");
            }
            if (clickListener != null && !clickListener.getClass().getName().contains("com.bytedance.sdk.openadsdk")) {
                saveDevViewListener((ViewGroup) adView, clickListener);
                Logger2.logWarn("DefNativeAdAdapterImpl save dev listener");
            }
        }

        super.onAdShowed(adView, isSurfaceView, action);
        // GDT is told of the exposure only after the framework's own show handling has run.
        mediaAdData.onExposured(adView);
    }

    @Override
    public void onAdClick(Activity activity, View clickView, int action, ActionCallBack callBack, Point p1, Point p2) {
        long time = TimeUtils.now();
        // Clicks less than 2000 ms after the last accepted one are dropped without any report. For
        // clicks at 10000 and 11500 ms only the first is kept, and a click at 12100 ms passes and
        // becomes the new reference.
        if (time - lastClickTime < 2000) {
            Logger2.logWarn("GdtSDKNativeAdapterImpl onAdClick intercept plId：");
            return;
        }
        lastClickTime = time;

        // Framework click handling runs before GDT is notified of the click.
        super.onAdClick(activity, clickView, action, callBack, p1, p2);
        mediaAdData.onClicked(clickView);
    }

    @Override
    public int getAPPStatus() {
        int status;
        // Non-app ads return -1 without consulting the GDT status.
        if (!mediaAdData.isAPP()) {
            return -1;
        }
        // GDT status values are translated to framework codes: 4 becomes 1 and 16 becomes 4, and
        // any unlisted value, such as 32, falls back to 0.
        switch (mediaAdData.getAPPStatus()) {
            case 0:
                status = 0;
                break;
            case 1:
                status = 6;
                break;
            case 2:
                status = 7;
                break;
            case 4:
                status = 1;
                break;
            case 8:
                status = 3;
                break;
            case 16:
                status = 4;
                break;
            default:
                status = 0;
                break;
        }
        return status;
    }

    @Override
    public int getShowMode() {
        int showMode;
        // Pattern 2 yields 13, pattern 3 yields 12 and every other pattern yields 10.
        switch (mediaAdData.getAdPatternType()) {
            case 2:// 视频广告
                showMode = 13;
                break;
            case 3:
                showMode = 12;
                break;
            default:
                showMode = 10;
                break;
        }

        return showMode;
    }

    @Override
    public View getVideoView(Activity activity, boolean autoStart, boolean isMute) {
        // Non-video ads get null, and the activity is not remembered in that case.
        if (!hasVideo()) {
            return null;
        }
        // Replaced on every call, so lifecycle callbacks match whichever activity asked last.
        activityRef = new WeakReference<>(activity);

        // The MediaView and its VisibleView are built once on the application context and reused
        // by later calls; playback starts only when the returned view is attached.
        if (mediaView == null) {
            mediaView = new MediaView(AppContext.getContext());
            visibleView = new VisibleView(AppContext.getContext());
            visibleView.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return visibleView;
    }

    @Override
    public void onAdClosed(int action) {
        // Either form of close releases the video and lifecycle resources after the base class has
        // handled the close.
        super.onAdClosed(action);
        releaseResources();
    }

    @Override
    public void onAdClosed(int action, String errMsg, int errorCode) {
        super.onAdClosed(action, errMsg, errorCode);
        releaseResources();
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Close, detach and activity destruction can each reach this method for one ad, so only
        // the first call does any work.
        if (released) {
            return;
        }
        released = true;
        // The callback is unregistered only while the activity is still reachable through its weak
        // reference.
        if (activityRef != null && activityRef.get() != null && lifeCycleCallback != null) {
            activityRef.get().getApplication().unregisterActivityLifecycleCallbacks(lifeCycleCallback);
        }
        // Removing the wrapper can trigger VisibleView.onDetachedFromWindow, and that re-entry
        // returns at once because released is already set.
        if (visibleView != null && visibleView.getParent() != null) {
            ((ViewGroup) (visibleView.getParent())).removeView(visibleView);
        }
        // Playback is stopped before the GDT data is destroyed; non-video ads skip this step
        // entirely.
        if (hasVideo() && mediaAdData != null) {
            if (mediaAdData.isPlaying()) {
                mediaAdData.stop();
            }
            mediaAdData.destroy();
        }
    }

    /**
     * Set by getVideoView and compared by identity against the activity in lifecycle events.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Created lazily on the first attach and kept so that release can unregister it.
     */
    private Application.ActivityLifecycleCallbacks lifeCycleCallback;

    /**
     * Container returned by getVideoView; its window attach and detach drive playback and release.
     */
    private class VisibleView extends FrameLayout {
        private GdtSdkNativeAdapterImpl owner;

        public VisibleView(Context context) {
            super(context);
            owner = GdtSdkNativeAdapterImpl.this;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // 移出窗口时已释放（媒体数据已销毁、回调已注销），再次添加时不再绑定播放
            if (owner.hasVideo() && !owner.released) {
                owner.mediaAdData.bindView(mediaView, true);
                owner.mediaAdData.play();

                if (owner.activityRef != null && owner.activityRef.get() != null) {
                    // The callback object is created once, and any later attach reuses it for
                    // registration.
                    if (owner.lifeCycleCallback == null) {
                        owner.lifeCycleCallback = new LifeCycleCallback(owner);
                    }
                    owner.activityRef.get().getApplication().registerActivityLifecycleCallbacks(owner.lifeCycleCallback);
                }
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Leaving the window ends this ad's video for good, since release sets released and
            // destroys the GDT data.
            owner.releaseResources();
        }
    }

    /**
     * Activity生命周期的回调类
     */
    static class LifeCycleCallback implements Application.ActivityLifecycleCallbacks {

        /**
         * Held weakly so that the application-wide registration does not keep the adapter alive.
         */
        private WeakReference<GdtSdkNativeAdapterImpl> adapterRef;

        public LifeCycleCallback(GdtSdkNativeAdapterImpl impl) {
            adapterRef = new WeakReference<>(impl);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resumes GDT playback only for a video ad whose remembered activity is this very
            // instance; events from other activities are ignored.
            if (adapterRef != null && adapterRef.get() != null) {
                if (adapterRef.get().hasVideo() && adapterRef.get().activityRef != null
                        && adapterRef.get().activityRef.get() != null && adapterRef.get().activityRef.get() == activity) {
                    adapterRef.get().mediaAdData.resume();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (adapterRef != null && adapterRef.get() != null) {
                if (adapterRef.get().hasVideo() && adapterRef.get().activityRef != null
                        && adapterRef.get().activityRef.get() != null && adapterRef.get().activityRef.get() == activity) {
                    // Pausing the matching activity stops playback, and onActivityResumed later
                    // calls resume on the same data.
                    adapterRef.get().mediaAdData.stop();
                }
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (adapterRef != null && adapterRef.get() != null) {
                if (adapterRef.get().hasVideo() && adapterRef.get().activityRef != null
                        && adapterRef.get().activityRef.get() != null && adapterRef.get().activityRef.get() == activity) {
                    // Destruction of the matching activity releases everything, which also covers
                    // the case where no close or detach arrived.
                    adapterRef.get().releaseResources();
                }
            }

        }
    }
}
