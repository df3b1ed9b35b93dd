/*
 * Adapts the API's rewarded video to the core reward ad base class. request starts a
 * RewardAdRequest whose RewardAdLoadListener calls prepareReward to wrap the first native ad in a
 * RewardAdHolder. After that, the playback, click, close and reward callbacks forward to that
 * holder's native ad and raise the matching notify events on the base class.
 */
package com.ak.torch.plak.adapter.loader;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.click.AdClickHandler;
import com.ak.torch.core.loader.view.reward.RewardAdBase;
import com.ak.torch.core.loader.view.reward.RewardAdHolder;
import com.ak.torch.core.loader.view.reward.RewardAdListener;
import com.ak.torch.core.loader.view.reward.RewardVideoAd;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;
import com.ak.torch.core.request.AdRenderListener;

import java.lang.ref.WeakReference;

public final class RewardAdAdapter extends RewardAdBase implements RewardAdListener, RewardVideoCache.Callback {
    /**
     * Set by prepareReward and null until a video ad has loaded; the forwarding callbacks below
     * rely on it being set.
     */
    RewardAdHolder rewardAd;
    private int adNum;
    private int adType;
    private String adSize;

    /**
     * The holder is created first, then the response is applied through a RewardAdApplier for the
     * same ad; RewardAdLoadListener calls this on success.
     */
    static void prepareReward(RewardAdAdapter adapter, TorchNativeAd ad) {
        adapter.rewardAd = new RewardAdHolder(ad, adapter.adInfo.getSetting(), adapter);
        adapter.applyResponse(new RewardAdApplier(adapter, ad));
    }

    public RewardAdAdapter(AdRequest adRequest, Activity activity, AdRenderListener<RewardVideoAd> adLoadListener, int adNum, int adType, String adSize) {
        super(adRequest, activity, adLoadListener);
        adInfo.setSourceType(3);
        this.adNum = adNum;
        this.adType = adType;
        this.adSize = adSize;
    }

    @Override
    public final boolean buildDefNativeAdapter() {
        return false;
    }

    @Override
    public final void request() {
        RewardAdRequest job = new RewardAdRequest(adInfo, new RewardAdLoadListener(this), adNum, adType, adSize);
        job.request();
    }

    @Override
    public final boolean isReadyImpl() {
        // Ready only when the ad is loaded, a holder exists and it has not been shown yet; each
        // failed condition is logged and yields false.
        if (hasLoaded) {
            if (rewardAd != null) {
                if (!hasShown) {
                    return true;
                } else {
                    Logger2.logWarn("ak api rewardAd is shown");
                }
            } else {
                Logger2.logWarn("ak api rewardAd is null");
            }
        } else {
            Logger2.logWarn("ak api isCached: false");
        }
        return false;
    }

    @Override
    public final void onSuccess() {
        // Readiness is signalled here rather than on load; notifyLoaded is raised earlier by
        // RewardAdLoadListener.
        notifyReady();
    }

    @Override
    public final void onError(int code, String msg) {
        notifyError(code, msg);
    }

    @Override
    public final void onAdShowed(View contentView) {
        rewardAd.nativeAd.onAdShowed(contentView);
        notifyShown();
    }

    @Override
    public final void onAdClick(Activity activity, View contentView, Point downPoint, Point upPoint) {
        // Only a weak reference to the activity goes to the click handler, while the
        // RewardClickListener still gets the activity itself.
        WeakReference<Activity> weakAct = new WeakReference<>(activity);
        AdClickHandler.handleClick(
                weakAct,
                rewardAd.nativeAd.getActionType(),
                rewardAd.nativeAd.getAPPStatus(),
                rewardAd.nativeAd.getTitle(),
                new RewardClickListener(this, activity, contentView, downPoint, upPoint));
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
    public final void onVideoChanged(View containerView, int status, int currentPosition) {
        rewardAd.nativeAd.onVideoChanged(containerView, status, currentPosition);

        // Statuses 84 and 85 both end the video for the base class; other statuses are only
        // forwarded to the native ad.
        switch (status) {
            case 84:
                notifyVideoEnd();
                break;
            case 85:
                notifyVideoEnd();
                break;
        }
    }

    @Override
    public final void updateVideoProgress(int timestamp) {
        rewardAd.nativeAd.updateVideoProgress(timestamp);
    }
}
