/*
 * Shared base for rewarded-video ad sources. A subclass receives a response, passes it to
 * applyResponse, and then calls the notify methods as loading, readiness, display, clicks, video
 * progress, closing and reward happen. Each notify method sends tracking through nativeAdapter
 * when one exists, then reaches listeners through runnables on the main thread or on the task
 * executor. The completed flag splits errors: before notifyLoaded they fail the load request, and
 * after it they are attached to the loaded RewardVideoAd.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.ak.base.task.TaskExecutor;
import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.ad.RewardPresenter;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.action.NativeAdAdapter;
import com.ak.torch.core.cache.AdKeyGenerator;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequestAdapter;

import java.lang.ref.WeakReference;

public abstract class RewardAdBase implements AdRequestAdapter {
    public AdRequest adInfo;
    public WeakReference<Activity> activityRef;
    public AdRenderListener<RewardVideoAd> loadCallback;
    @Nullable
    public NativeAdAdapter nativeAdapter = null;

    protected boolean hasLoaded = false;
    protected boolean hasShown = false;
    protected RewardVideoAd adResult;
    public TorchAdRewardListener rewardListener;

    public String requestId;
    private boolean completed = false;
    /**
     * Stays -9998 until notifyError is called after loading; checkError compares against this
     * value.
     */
    int errorCode = -9998;
    private TkBean tkBean;

    public TkBean getTkBean() {
        return tkBean;
    }

    public RewardAdBase(AdRequest adInfo, Activity activity, AdRenderListener<RewardVideoAd> loadCallback) {
        this.adInfo = adInfo;
        this.activityRef = new WeakReference<>(activity);
        this.loadCallback = loadCallback;
        // The request id combines the slot id and the current time.
        this.requestId = AdKeyGenerator.generate(adInfo.getSlotId(), String.valueOf(TimeUtils.currentTime()), -1);
        // This abstract hook is called from the constructor, so a subclass's own field
        // initializers have not yet run when it executes. Returning true builds a tracking bean
        // with an empty material and a NativeAdAdapter for it.
        if (buildDefNativeAdapter()) {
            TkBean bean = TkBean.from(this.adInfo);
            bean.setRequestId(this.requestId);
            bean.setMaterial(new AdMaterial());
            bean.setExtra(this.adInfo.getExtra());
            this.tkBean = bean;
            this.nativeAdapter = new NativeAdAdapter(adInfo.getAdConfig(), tkBean, 0);
        }
    }

    /**
     * applyResponse must run first so that adResult holds the ad passed to the load callback.
     */
    public final void notifyLoaded() {
        completed = true;
        AdRenderListener.AdListResult<RewardVideoAd> result = new AdRenderListener.AdListResult<>(adResult);
        // On the main thread the success callback is handed to the task executor; on any other
        // thread it runs right away on that thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.getInstance().execute(new LoadedRunnable(this, result));
        } else {
            loadCallback.onRequestSuccess(result);
        }
    }

    protected abstract boolean buildDefNativeAdapter();

    public abstract boolean isReadyImpl();

    public final void applyResponse(RewardPresenter response) {
        adResult = new RewardVideoAd(response);
        if (nativeAdapter != null) {
            nativeAdapter.getTkBean().setZjs(response.getZjs());
        }
    }

    /**
     * After loading, an error goes to the ad's listener if one is set. Otherwise it is stored on
     * the ad as state 2 with its code and message, so it can be read once a listener is attached.
     */
    protected final void notifyError(int code, String msg) {
        if (completed) {
            errorCode = code;
            if (adResult.getListener() != null) {
                TaskExecutor.getInstance().post(new ErrorRunnable(this, msg));
            } else {
                adResult.setState(2);
                adResult.setErrorMessage(msg);
                adResult.setErrorCode(code);
            }
        } else {
            // Before loading, the error fails the request, with the same threading rule as
            // notifyLoaded.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskExecutor.getInstance().execute(new MainErrorRunnable(this, code, msg));
            } else {
                loadCallback.onRequestFailed(code, msg);
            }
        }
    }

    public boolean checkError() {
        return errorCode != -9998;
    }

    protected final void notifyReady() {
        hasLoaded = true;
        // Readiness follows the same pattern as errors: a listener is notified through a post,
        // otherwise the ad records state 1.
        if (adResult.getListener() != null) {
            TaskExecutor.getInstance().post(new ReadyRunnable(this));
        } else {
            adResult.setState(1);
        }
    }

    protected final void notifyShown() {
        hasShown = true;
        if (nativeAdapter != null) {
            nativeAdapter.onAdShowed(null, false, 0);
        }
        AppContext.runOnMainThread(new ShownRunnable(this));
    }

    public final void notifyClick() {
        if (nativeAdapter != null) {
            // If the activity has already been collected, click tracking is skipped, but the click
            // runnable still runs below.
            if (activityRef.get() != null) {
                nativeAdapter.setClickTkFrom(0);
                nativeAdapter.onAdClick(activityRef.get(), null);
            } else {
                Logger2.logWarn("Activity 被销毁");
            }
        }
        AppContext.runOnMainThread(new ClickRunnable(this));
    }

    /**
     * Only tracking is sent here; no listener callback follows a video start.
     */
    protected final void notifyVideoStart() {
        if (nativeAdapter != null) {
            nativeAdapter.onVideoChanged(81, 0, 0);
        }
    }

    protected final void notifyVideoEnd() {
        if (nativeAdapter != null) {
            nativeAdapter.onVideoChanged(85, 0, 0);
        }
        AppContext.runOnMainThread(new VideoEndRunnable(this));
    }

    protected final void notifyClosed() {
        if (nativeAdapter != null) {
            nativeAdapter.onAdClosed(0);
        }
        AppContext.runOnMainThread(new ClosedRunnable(this));
    }

    protected final void notifyReward() {
        AppContext.runOnMainThread(new RewardRunnable(this));
    }
}
