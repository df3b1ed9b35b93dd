/*
 * Loads a reward video from the CSJ SDK and reports its life cycle through RewardAdBase's notify
 * methods. request() initializes the SDK asynchronously if needed, picks the orientation from the
 * activity's configuration and starts the load. onRewardVideoAdLoad stores the ad, attaches
 * listeners, publishes a RewardPresenter through applyResponse and then calls notifyLoaded.
 * onRewardVideoCached later signals readiness. The presenter's show and isReady both go through
 * isReadyImpl, which requires the ad to be loaded, present, unshown and its activity still alive.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.content.res.Configuration;

import com.ak.concurrent.task.AsyncTask;
import com.ak.concurrent.task.Continuation;
import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.ad.RewardPresenter;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.loader.view.reward.RewardAdBase;
import com.ak.torch.core.loader.view.reward.RewardVideoAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.act.CSJDownloadListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.concurrent.Callable;

public class CSJRewardVideoRequestAdapter extends RewardAdBase implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {


    TTAdNative adNative;
    TTRewardVideoAd rewardVideoAd;
    AdRequest adRequest;

    /**
     * activityRef, requestId, hasLoaded, hasShown, nativeAdapter and rewardListener are not
     * declared here and are inherited from RewardAdBase.
     */
    public CSJRewardVideoRequestAdapter(AdRequest adRequest, Activity activity, AdRenderListener<RewardVideoAd> adRenderListener) {
        super(adRequest, activity, adRenderListener);
        this.adRequest = adRequest;
    }

    @Override
    protected boolean buildDefNativeAdapter() {
        return true;
    }

    @Override
    public void request() {
        Logger2.logWarn("CSJRewardVideoRequestAdapter need request");
        AsyncTask.callAsync(new Callable<Void>() {
            @Override
            public Void call() {
                if (!CSJConfig.isCSJInit) {
                    CSJConfig.initSDK(adRequest.getSourceConfig().getAppId());
                }
                return null;
            }
        })
                .continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(AsyncTask<Void> task) {
                        // Checked again after the init task because initSDK may leave the SDK
                        // uninitialized. In that case the request fails with code 11090000.
                        if (CSJConfig.isCSJInit) {
                            Logger2.logWarn("CSJRewardVideoRequestAdapter request");
                            if (activityRef == null || activityRef.get() == null) {
                                onError(11090000, "Activity \u88ab\u9500\u6bc1");
                                return null;
                            }
                            adNative = TTAdSdk.getAdManager().createAdNative(activityRef.get());
                            // Landscape is passed to the SDK as orientation 2, and portrait as 1.
                            if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                loadRewardAd(2);
                            } else if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                loadRewardAd(1);
                            }
                        } else {
                            onError(11090000, "CSJ init failed");
                        }
                        return null;
                    }
                });
    }

    private void loadRewardAd(int orientation) {
        // Asks for reward amount 3, an empty user id and a 1080x1920 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adRequest.getSourceConfig().getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardAmount(3)
                .setUserID("")
                .setOrientation(orientation)
                .build();
        adNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        // SDK load errors go through the base class's notifyError, like every other state change
        // here.
        notifyError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        this.rewardVideoAd = ttRewardVideoAd;
        this.rewardVideoAd.setRewardAdInteractionListener(this);
        // A download listener is attached only when the base class has a TkBean to report against.
        if (getTkBean() != null) {
            CSJDownloadListener csjDownloadListener = new CSJDownloadListener(getTkBean());
            rewardVideoAd.setDownloadListener(csjDownloadListener);
        }
        applyResponse(new RewardPresenter() {
            @Override
            public void show() {
                // A show call is ignored unless isReadyImpl passes, so a shown or stale ad is not
                // played again.
                if (isReadyImpl()) {
                    rewardVideoAd.showRewardVideoAd(activityRef.get());
                }
            }

            @Override
            public boolean isReady() {
                return isReadyImpl();
            }

            @Override
            public String getKey() {
                // The presenter is identified by the base class's requestId.
                return requestId;
            }

            @Override
            public void setRewardAdListener(TorchAdRewardListener listener) {
                // Stores the listener on the base class's field, where the notify methods can
                // reach it.
                rewardListener = listener;
            }

            @Override
            public int getZjs() {
                return -1;
            }

            @Override
            public AdPresenter getAdapter() {
                return nativeAdapter;
            }

            @Override
            public String getAdSourceSpaceId() {
                return adRequest.getAdConfig().plSpaceId;
            }

            @Override
            public String getTorchAdSpaceId() {
                return adRequest.getTorchAdSpaceId();
            }
        });
        // Called after applyResponse, so the presenter is already in place when the load is
        // announced.
        notifyLoaded();
    }

    @Override
    public void onRewardVideoCached() {
        notifyReady();
    }

    @Override
    public void onAdShow() {
        // A single SDK show event is reported both as shown and as video start.
        notifyShown();
        notifyVideoStart();
    }

    @Override
    public void onAdVideoBarClick() {
        notifyClick();
    }

    @Override
    public void onAdClose() {
        notifyClosed();
    }

    /**
     * Video errors are only logged. No error or close is passed on from here.
     */
    @Override
    public void onVideoError() {
        Logger2.logWarn("csj reward video onVideoError");
    }

    @Override
    public void onVideoComplete() {
        notifyVideoEnd();
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // The reward is granted only when the SDK confirms verification. The amount and name it
        // passes are not used.
        if (rewardVerify) {
            notifyReward();
        }
        Logger2.logWarn("csj onRewardVerify:" + rewardVerify);
    }

    @Override
    public void onSkippedVideo() {
        Logger2.logWarn("csj reward video onSkippedVideo");
    }

    /**
     * Checks run in order: loaded, ad present, activity alive, not yet shown. The first failing
     * check logs its reason and returns false.
     */
    @Override
    public boolean isReadyImpl() {
        if (!hasLoaded) {
            Logger2.logWarn("csj sdk isCached: false");
            return false;
        }
        if (rewardVideoAd == null) {
            Logger2.logWarn("csj sdk rewardAd is null");
            return false;
        }
        if (activityRef.get() == null) {
            Logger2.logWarn("csj sdk Activity is null");
            return false;
        }
        if (hasShown) {
            Logger2.logWarn("csj sdk rewardAd is shown");
            return false;
        }
        return true;

    }
}
