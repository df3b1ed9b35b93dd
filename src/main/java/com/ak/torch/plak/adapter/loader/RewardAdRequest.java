/*
 * Requests native ads for one slot and returns them to an AdRenderListener. request checks
 * connectivity and either fails at once or queues this object on TaskExecutor. run builds an
 * AdRequestTask around an AdRequestAdapter, with this object as its callback. The returned beans
 * are then wrapped as TorchNativeAd objects before success or failure is passed on.
 */
package com.ak.torch.plak.adapter.loader;

import com.ak.base.task.TaskExecutor;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.callback.RequestCallback;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.job.AdRequestTask;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.plak.adapter.nativead.DefNativeAdAdapter;
import com.ak.torch.plak.request.AdRequestAdapter;
import com.calteno.base.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class RewardAdRequest implements RequestCallback, Runnable {
    private final AdRequest adInfo;
    private final AdRenderListener<List<TorchNativeAd>> listener;
    private final int adNum;
    private final int adType;
    private final String adSize;

    public RewardAdRequest(AdRequest adInfo, AdRenderListener<List<TorchNativeAd>> listener, int adNum, int adType, String adSize) {
        this.adInfo = adInfo;
        this.listener = listener;
        this.adNum = adNum;
        this.adType = adType;
        this.adSize = adSize;
    }

    public void request() {
        if (NetworkUtil.isConnected()) {
            TaskExecutor.getInstance().execute(this);
        } else {
            // With no network, the listener is failed synchronously on the caller's thread and no
            // task is queued.
            listener.onRequestFailed(11000004, "network not connected");
        }
    }

    @Override
    public void run() {
        new AdRequestTask(new AdRequestAdapter(adInfo, adInfo.getSlotInfo(), adNum, adType, adSize), this).execute();
    }

    @Override
    public void onRequestSucceeded(List<BaseAdBean> beans) {
        List<TorchNativeAd> ads = new ArrayList<>();
        for (BaseAdBean bean : beans) {
            ads.add(new TorchNativeAd(new DefNativeAdAdapter(adInfo.getAdConfig(), bean)));
        }
        // An empty bean list becomes a failure with code 11000005, so the listener never receives
        // a success result with no ads.
        if (ads.isEmpty()) {
            onRequestFailed(11000005, "no data");
        } else {
            listener.onRequestSuccess(new AdRenderListener.AdListResult<>(ads));
        }
    }

    @Override
    public void onAdSourceConvert(JSONObject json) {
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        listener.onRequestFailed(code, msg);
    }
}
