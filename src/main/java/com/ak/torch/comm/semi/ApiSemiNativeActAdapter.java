/*
 * Adapts a TorchNativeAd to the semi-native ad interface. Most getters forward straight to the
 * wrapped ad object, while binding wires up clicks, inserted views and a lazily built video
 * player. The constructor registers a nested observer with the download manager and connectivity
 * events, and onActivityDestroyed unregisters it, so each adapter should eventually get that call.
 * The observer holds the adapter only weakly and posts each event to the main thread as a
 * DownloadEventTask, which turns it into downloadListener callbacks. Player callbacks arrive
 * through VideoAdListener and go two ways: to the base-class notify methods, and to the ad object
 * with numeric codes.
 */
package com.ak.torch.comm.semi;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ConnectivityListener;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.observer.receiver.ConnectivityEvent;
import com.calteno.base.utils.TimeUtils;
import com.ak.download.DownloadDatabase;
import com.ak.download.DownloadManager;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.click.AdClickHandler;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.semi.BaseSemiNativeAd;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.player.VideoAdListener;
import com.ak.torch.videoplayer.nativeplayer.NativePlayerAutoPause;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ApiSemiNativeActAdapter extends BaseSemiNativeAd<TorchNativeAd> implements View.OnClickListener, VideoAdListener {

    /**
     * Built on the first bindMediaView call for a video ad and reused by later binds. It is set
     * back to null on close or activity destroy, so a later bind builds a fresh player.
     */
    private NativePlayerAutoPause videoPlayer;
    /**
     * Time of the last accepted click, used only by the two-second debounce for ad source id 2; it
     * starts at 0.
     */
    private long lastClickTime = 0;
    /**
     * One observer instance serves both registrations, so the unregister pair in
     * onActivityDestroyed removes it from both sources.
     */
    private Observer downloadObserver = new Observer(this);

    /**
     * Registration happens at construction, not at bind time, so download and install events are
     * observed from here until onActivityDestroyed.
     */
    public ApiSemiNativeActAdapter(AdRequest request, WeakReference<Activity> activityRef, TorchNativeAd adObject, TorchVideoOption videoOption) {
        super(request, activityRef, adObject, videoOption);
        DownloadManager.getInstance().registerWithTags(downloadObserver, DownloadDatabase.TASK_TYPE);
        ConnectivityEvent.getInstance().register(downloadObserver);
    }

    @Override
    public final void bindAdToView(TorchNativeRootView rootView, List<View> clickViewList) {
        super.bindAdToView(rootView, clickViewList);
        // The request's insert data adds views into the root view before the click views are
        // wired.
        AkInsertViewUtil.insertView(rootView, adRequest.getInsertData());
        this.rootView = rootView;
        // Each given view sends its clicks to onClick; views outside the list get no listener from
        // this adapter.
        for (View view : clickViewList) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public final void bindAdToView(@NonNull TorchNativeRootView rootView, @NonNull List<View> clickViewList, @NonNull List<View> customViewList) {
        // The custom views are appended into the caller's own click list, so after the call that
        // list holds both sets, and every view in it is handled as a click view.
        clickViewList.addAll(customViewList);
        bindAdToView(rootView, clickViewList);
    }

    @Override
    public final void bindMediaView(@NonNull TorchNativeMediaView mediaView) {
        // Both guards return without touching mediaView, so binding while the activity is gone
        // leaves the media view as it was.
        if (activityRef.get() == null) {
            Logger2.logWarn("bindMediaView err, activity is null.");
            return;
        }
        if (activityRef.get().getResources() == null) {
            Logger2.logWarn("bindMediaView err, getResources is null.");
            return;
        }
        if (this.hasVideo()) {
            // The player is created once per adapter; later binds only reset its listener and, if
            // needed, move it into this media view.
            if (videoPlayer == null) {
                videoPlayer = new NativePlayerAutoPause(activityRef.get(), adObject.getVideoUrl(), adObject.getContentImg(), videoOption, new PlayerCallback(this));
                videoPlayer.setSound(videoOption.getSound());
                videoPlayer.setLabel(videoOption.getLabel());
            }
            videoPlayer.setAdListener(this);
            // When the player is not yet a child here, it is first detached from any previous
            // parent, since Android rejects adding a view that already has one. The media view is
            // then cleared so the player, sized -1 by -1 (MATCH_PARENT both ways), is its only
            // child.
            if (mediaView.indexOfChild(videoPlayer) < 0) {
                if (videoPlayer.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) (videoPlayer.getParent());
                    viewGroup.removeView(videoPlayer);
                }
                mediaView.removeAllViews();
                mediaView.addView(videoPlayer, -1, -1);
            }
        } else {
            Logger2.logWarn("bindMediaView err, not has video.");
        }
    }

    @Override
    public final void onAdClosed() {
        // Releases the player and drops the reference; unlike onActivityDestroyed, this leaves the
        // player listener set and the observer registered.
        super.onAdClosed();
        adObject.onAdClosed();
        if (videoPlayer != null) {
            videoPlayer.clearCover();
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public final int getShowMode() {
        return adObject.getShowMode();
    }

    @Override
    public final List<String> getImageList() {
        return adObject.getImageList();
    }

    @Override
    public final String getContentImg() {
        return adObject.getContentImg();
    }

    @Override
    public final String getButtonText() {
        return adObject.getButtonText();
    }

    @Override
    public final int getImageWidth() {
        return adObject.getImageWidth();
    }

    @Override
    public final int getImageHeight() {
        return adObject.getImageHeight();
    }

    @Override
    public final String getAdSourceName() {
        return adObject.getAdPlName();
    }

    @Override
    public final String getAdSourceIcon() {
        return adObject.getAdPlIcon();
    }

    @Override
    public final int getAdSourceId() {
        return adObject.getAdPlId();
    }

    @Override
    public final String getTitle() {
        return adObject.getTitle();
    }

    @Override
    public final String getDescription() {
        return adObject.getDescription();
    }

    @Override
    public final int getAPPStatus() {
        return adObject.getAPPStatus();
    }

    @Override
    public final String getAdLogo() {
        return adObject.getAdLogo();
    }

    @Override
    public final int getActionType() {
        return adObject.getActionType();
    }

    @Override
    public final int getZjs() {
        // Reads from the inner adapter's tracking bean, the same object getTk returns.
        return adObject.getINativeAdapter().getTkBean().getZjs();
    }

    @Override
    public final TkBean getTk() {
        return adObject.getINativeAdapter().getTkBean();
    }

    /**
     * 改变下载状态
     */
    @Override
    public final void changeDownloadStatus() {
        // App statuses 1 and 2 each send a different core command keyed by the ad's key; any other
        // status does nothing.
        if (getAPPStatus() == 1) {
            Core.getInstance();
            Core.invokeCore(22, adObject.getKey());
        } else if (getAPPStatus() == 2) {
            Core.getInstance();
            Core.invokeCore(21, 10000, adObject.getKey());
        }
    }

    @Override
    public final void onAdShow(final View view) {
        // The listener is notified on the main thread through ShowTask only when one is set. The
        // ad object is told of the show in every case, with false as its second argument.
        if (eventListener != null) {
            AppContext.runOnMainThread(new ShowTask(this));
        }
        adObject.onAdShowed(view, false);
        // A bound player is asked to play on show and is paused in onAdGone, tying playback to
        // visibility.
        if (videoPlayer != null) {
            videoPlayer.playIfAutoPlay();
            Logger2.logWarn("player.playbackVideo");
        }
    }

    @Override
    public final void onAdGone(View view) {
        if (videoPlayer != null) {
            videoPlayer.pause();
            Logger2.logWarn("player.pause");
        }
    }

    @Override
    public final void onClick(View view) {
        // 2秒内重复点击拦截
        if (adObject.getAdPlId() == 2) {
            long now = TimeUtils.now();
            if (now - lastClickTime < 2000) {
                Logger2.logWarn("GdtApiNativeAdapterImpl onAdClick intercept plId：");
                return;
            } else {
                lastClickTime = now;
            }
        }
        // The handler picks the click action from the action type and app status, and reports back
        // through SemiClickCallback.
        AdClickHandler.handleClick(activityRef, getActionType(), getAPPStatus(), adObject.getTitle(), new SemiClickCallback(this));
    }

    @Override
    public final void onActivityDestroyed() {
        if (videoPlayer != null) {
            videoPlayer.clearCover();
            // The listener is cleared before release so the player stops reporting to this
            // adapter. The observer is then removed from both sources the constructor registered
            // it with.
            videoPlayer.setAdListener(null);
            videoPlayer.release();
            videoPlayer = null;
        }
        DownloadManager.getInstance().unregister(downloadObserver);
        ConnectivityEvent.getInstance().unregister(downloadObserver);
    }

    @Override
    public final void onVideoStart(int percent, int duration) {
        // Each player event is reported to the base-class notify methods for the developer
        // listener and, as a numeric code, to the ad object; a start always reports position 0.
        notifyVideoStart();
        adObject.onVideoChanged(videoPlayer, 81, 0);
    }

    @Override
    public final void onVideoBuffering(int percent) {
    }

    @Override
    public final void onVideoPlayTick(int percent, int duration, int totalDuration) {
        // Every play tick calls notifyVideoLoad, so it fires repeatedly during playback.
        notifyVideoLoad();
    }

    @Override
    public final void onVideoSeeked(int percent, int duration) {
    }

    @Override
    public final void onVideoResumed(int percent) {
    }

    @Override
    public final void onVideoCompleted(int percent) {
        notifyVideoCompleted();
        adObject.onVideoChanged(videoPlayer, 85, percent);
    }

    @Override
    public final void onVideoPrepared(int percent) {
    }

    @Override
    public final void onVideoReset() {
    }

    @Override
    public final void onVideoPaused(int percent) {
        adObject.onVideoChanged(videoPlayer, 84, percent);
    }

    @Override
    public final void onVideoError(int error) {
        notifyVideoError(error, "video error");
        adObject.onVideoChanged(videoPlayer, 83, error);
    }

    @Override
    public final void onVideoStopped(int percent) {
        // A stop is surfaced to the listener as a pause, whereas onVideoPaused only reports to the
        // ad object.
        notifyVideoPaused();
        adObject.onVideoChanged(videoPlayer, 82, percent);
    }

    @Override
    public final void onVideoUrlChanged(String url, int percent) {
        // A URL change is reported as error code 0 with the URL as the message, and to the ad
        // object with the same code that onVideoPaused uses.
        notifyVideoError(0, url);
        adObject.onVideoChanged(videoPlayer, 84, percent);
    }

    @Override
    public final void onVideoProgressUpdated(int percent, int duration) {
        adObject.updateVideoProgress(percent);
    }

    @Override
    public final void onVideoMuteChanged(boolean isMute) {
    }

    /**
     * Holds the adapter weakly, so registration with the long-lived download and connectivity
     * sources does not keep the adapter alive.
     */
    static class Observer implements ConnectivityListener {

        WeakReference<ApiSemiNativeActAdapter> adapterRef;

        public Observer(ApiSemiNativeActAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public boolean getSync() {
            return false;
        }

        @Override
        public void update(ObserverRegistry source, BroadcastEventData data) {
            // Events are forwarded only while the adapter is alive and has a downloadListener;
            // otherwise they are logged and dropped. The work is posted to the main thread, where
            // the task reads the weak reference again because the adapter may be gone by then.
            if (adapterRef != null && adapterRef.get() != null && adapterRef.get().downloadListener != null) {
                AppContext.runOnMainThread(new DownloadEventTask(this, source, data));
            } else {
                Logger2.logWarn("semi download update reference is null");
            }
        }
    }
}
