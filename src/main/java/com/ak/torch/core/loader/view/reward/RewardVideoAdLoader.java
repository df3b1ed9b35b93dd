package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.base.task.TaskExecutor;
import com.ak.torch.base.listener.RewordCachedListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.shell.base.TorchAdSpace;

public final class RewardVideoAdLoader implements RewordCachedListener, TorchRewardVideoAdLoader {
    private Activity activity;
    AdRequest adRequest;
    TorchAdRewordLoaderListener<TorchRewardVideoAd> listener;

    private TorchAdSpace adSpace;
    private com.ak.torch.base.bean.AdRequest adBean;

    private int testAdNum;
    private int testAdType;
    private String testAdSize;

    /**
     * A null adSpace is accepted here and only reported when loadAds runs.
     */
    public RewardVideoAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdRewordLoaderListener<TorchRewardVideoAd> listener) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
        if (adSpace != null) {
            adSpace.addAdSize(720, 405);// 横版
            adSpace.addAdSize(720, 1080);// 竖版
        }
        adBean = new com.ak.torch.base.bean.AdRequest(8/*激励*/);
    }

    @Override
    public final void loadAds() {
        if (adSpace == null) {
            reportError(11000016, "请添加广告位ID");
            return;
        }
        adBean.setAdSpace(adSpace).setRequestNum(3);
        // The test values are read now, so setting them after loadAds does not change the request
        // already started.
        adRequest = new RewardLoadCallback(this, adBean, activity)
                .setTestAdNum(testAdNum)
                .setTestAdType(testAdType)
                .setTestAdSize(testAdSize);
        TaskExecutor.getInstance().execute(new RewardLoadRunnable(this));
    }

    @Override
    public final void setScreenOrientation(int orientation) {
        adBean.setScreenOrientation(orientation);
    }

    /**
     * adBean is not cleared; with adSpace null, a later loadAds only reports the missing-space
     * error.
     */
    @Override
    public final void destroy() {
        activity = null;
        listener = null;
        adSpace = null;
        adRequest = null;
    }

    @Override
    public final void setTestAdNum(int n) {
        this.testAdNum = n;
    }

    @Override
    public final void setTestAdType(int type) {
        this.testAdType = type;
    }

    @Override
    public final void setTestAdSize(String size) {
        this.testAdSize = size;
    }

    @Override
    public final void onAdCached(Object object) {
        TorchRewardVideoAd rewardAd = (TorchRewardVideoAd) object;
        TaskExecutor.getInstance().post(new AdCachedRunnable(this, rewardAd));
    }

    /**
     * Always posts AdLoadedRunnable first. State 1 then posts VideoReadyRunnable and state 2 posts
     * VideoFailedRunnable. Any other state notifies the listener directly on the calling thread.
     */
    static void onAdLoaded(RewardVideoAdLoader loader, RewardVideoAd rewardAd) {
        TaskExecutor.getInstance().post(new AdLoadedRunnable(loader, rewardAd));
        if (rewardAd.getState() == 1) {
            TaskExecutor.getInstance().post(new VideoReadyRunnable(loader, rewardAd));
            return;
        }
        if (rewardAd.getState() == 2) {
            TaskExecutor.getInstance().post(new VideoFailedRunnable(loader, rewardAd));
            return;
        }
        rewardAd.notifyListener(loader.listener);
    }

    /**
     * Errors also go through the executor, so even the missing-space error from loadAds reaches
     * the listener after loadAds has returned.
     */
    final void reportError(int code, String msg) {
        TaskExecutor.getInstance().post(new LoadFailedRunnable(this, code, msg));
    }
}
