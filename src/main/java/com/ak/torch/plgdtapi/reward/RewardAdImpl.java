/*
 * Rewarded video ad for this source, built on RewardAdBase. request() loads through NativeAdLoader
 * with RewardLoadCallback, which stores a RewardAdHolder in rewardAd and schedules video caching
 * with this object as the cache callback. During playback, show, close, video and progress events
 * go first to the holder's native ad and then to the base notify methods. These callbacks
 * dereference rewardAd, so they depend on a successful load.
 */
package com.ak.torch.plgdtapi.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.click.AdClickHandler;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.loader.view.reward.RewardAdBase;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;
import com.ak.torch.core.loader.view.reward.RewardAdListener;
import com.ak.torch.core.loader.view.reward.RewardVideoAd;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;

import java.lang.ref.WeakReference;

public final class RewardAdImpl extends RewardAdBase implements RewardAdListener, RewardVideoCache.Callback {

    RewardAdHolder rewardAd;

    public RewardAdImpl(AdRequest request, final Activity activity, AdRenderListener<RewardVideoAd> callback) {
        super(request, activity, callback);
        // Sets the request info to ad type 3 in the constructor, before any request is made.
        adInfo.setAdType(3);
    }

    @Override
    public final boolean buildDefNativeAdapter() {
        // Returns false; for this source the native adapter is built during loading, in the load
        // callbacks.
        return false;
    }

    @Override
    public final void request() {
        new NativeAdLoader(adInfo, new RewardLoadCallback(this)).request();
    }

    @Override
    public final boolean isReadyImpl() {
        // Ready only when loaded, holding an ad and not yet shown; each failed condition logs its
        // own warning and yields false.
        if (hasLoaded) {
            if (rewardAd != null) {
                if (!hasShown) {
                    return true;
                } else {
                    Logger2.logWarn("gdt api rewardAd is shown");
                }
            } else {
                Logger2.logWarn("gdt api rewardAd is null");
            }
        } else {
            Logger2.logWarn("gdt api isCached: false");
        }
        return false;
    }

    @Override
    public final void onSuccess() {
        // Called back by the RewardVideoCache that RewardLoadCallback creates with this object,
        // turning the caching result into ready or error notifications.
        notifyReady();
    }

    @Override
    public final void onError(int code, String message) {
        notifyError(code, message);
    }



    /*-------------------------------------WithCallBack-----------------------------------*/

    @Override
    public final void onAdShowed(View view) {
        rewardAd.nativeAd.onAdShowed(view);
        notifyShown();
    }

    @Override
    public final void onAdClick(Activity activity, View clickView, Point downPoint, Point upPoint) {
        // The click handler gets the activity only as a weak reference; RewardClickAction keeps
        // the activity, the view and both touch points for the follow-up action.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        AdClickHandler.handleClick(activityRef, rewardAd.nativeAd.getActionType(), rewardAd.nativeAd.getAPPStatus(), rewardAd.nativeAd.getTitle(), new RewardClickAction(this, activity, clickView, downPoint, upPoint));
    }

    @Override
    public final void onAdClosed() {
        rewardAd.nativeAd.onAdClosed();
        notifyClosed();
    }

    @Override
    public final void onReward() {
        notifyReward();
    }

    @Override
    public final void onVideoChanged(View video, int event, int extra) {
        rewardAd.nativeAd.onVideoChanged(video, event, extra);
        // Codes 84 and 85 also signal video end, and this happens after the native ad has tracked
        // the event.
        switch (event) {
            case 84:
            case 85:
                notifyVideoEnd();
                break;
            default:
                break;
        }
    }

    @Override
    public final void updateVideoProgress(int progress) {
        rewardAd.nativeAd.updateVideoProgress(progress);
    }
}
