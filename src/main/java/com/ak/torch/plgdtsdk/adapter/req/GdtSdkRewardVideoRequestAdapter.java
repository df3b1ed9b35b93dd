/*
 * Loads and shows a GDT SDK reward video through the RewardAdBase flow. request() creates a
 * RewardVideoAD on the Activity's application context and loads it. onADLoad hands the base class
 * a RewardPresenter whose show and isReady both depend on isReadyImpl, then notifies loaded, and
 * onVideoCached notifies ready. The remaining SDK callbacks map one to one onto RewardAdBase
 * notify methods.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import android.os.SystemClock;

import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.ad.RewardPresenter;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.loader.view.reward.RewardAdBase;
import com.ak.torch.core.loader.view.reward.RewardVideoAd;
import com.ak.torch.core.request.AdRenderListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GdtSdkRewardVideoRequestAdapter extends RewardAdBase implements RewardVideoADListener {
    RewardVideoAD rewardVideoAD;
    AdRequest adParams;

    public GdtSdkRewardVideoRequestAdapter(AdRequest params,
                                           Activity activity,
                                           AdRenderListener<RewardVideoAd> listener) {
        super(params, activity, listener);
        adParams = params;
    }

    @Override
    public boolean buildDefNativeAdapter() {
        return true;
    }

    @Override
    public void request() {
        // The Activity is only checked for being alive; the SDK itself gets the application
        // context. If the Activity has been collected, error 11080000 is reported and nothing
        // loads.
        if (activityRef.get() != null) {
            rewardVideoAD = new RewardVideoAD(activityRef.get().getApplicationContext(),
                    adParams.getSdkInfo().getAppId(), adParams.getSdkInfo().getPosId(), this);
            rewardVideoAD.loadAD();
        } else {
            Logger2.logWarn("request Activity 被销毁");
            notifyError(11080000, "request Activity 被销毁");
        }
    }

    @Override
    public void onVideoCached() {
        notifyReady();
    }

    @Override
    public void onADLoad() {
        // The presenter reads rewardVideoAD, requestId, rewardListener and nativeAdapter from the
        // enclosing object on each call, so it always sees their current values.
        applyResponse(new RewardPresenter() {
            @Override
            public void show() {
                // show() does nothing unless isReadyImpl passes, i.e. when the ad is missing,
                // already shown or about to expire.
                if (isReadyImpl()) {
                    rewardVideoAD.showAD();
                }
            }

            @Override
            public boolean isReady() {
                return isReadyImpl();
            }

            @Override
            public String getKey() {
                return requestId;
            }

            @Override
            public void setRewardAdListener(TorchAdRewardListener listener) {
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
                return adParams.getAdConfig().plSpaceId;
            }

            @Override
            public String getTorchAdSpaceId() {
                return adParams.getTorchAdSpaceId();
            }
        });
        notifyLoaded();
    }

    /**
     * The SDK's onADShow maps to notifyShown and onADExpose to notifyVideoStart, so shown and
     * video start are separate events.
     */
    @Override
    public void onADShow() {
        notifyShown();
    }

    @Override
    public void onADExpose() {
        notifyVideoStart();
    }

    @Override
    public void onReward() {
        notifyReward();
    }

    @Override
    public void onADClick() {
        notifyClick();
    }

    @Override
    public void onVideoComplete() {
        notifyVideoEnd();
    }

    @Override
    public void onADClose() {
        notifyClosed();
    }

    @Override
    public void onError(AdError adError) {
        notifyError(adError.getErrorCode(), adError.getErrorMsg());
    }

    /**
     * Ready means the ad exists, has not been shown, and SystemClock.elapsedRealtime is more than
     * 1000 ms before getExpireTimestamp. For example, with an expiry of 60000, 58999 is ready but
     * 59000 is not. Each false path logs its reason.
     */
    @Override
    public boolean isReadyImpl() {
        if (rewardVideoAD != null) {
            Logger2.logWarn("gdt sdk RewardVideo Expiretime:" + rewardVideoAD.getExpireTimestamp()
                    + "   elapsedRealtime:" + SystemClock.elapsedRealtime());
            if (!rewardVideoAD.hasShown()) {
                Logger2.logWarn("gdt sdk RewardVideo Expiretime:" + rewardVideoAD.getExpireTimestamp()
                        + "   elapsedRealtime:" + SystemClock.elapsedRealtime());
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                    return true;
                } else {
                    Logger2.logWarn("gdt sdk RewardVideo Expire");
                }
            } else {
                Logger2.logWarn("gdt sdk RewardVideo has shown");
            }
        } else {
            Logger2.logWarn("gdt sdk RewardVideo is null");
        }
        return false;
    }
}
