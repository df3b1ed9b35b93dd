/*
 * Requests semi-native ads through the GDT SDK's NativeUnifiedAD and turns the results into Torch
 * ad objects. request() builds a NativeUnifiedAD with the app id and position id from the
 * request's SDK info and registers this object as its listener. The SDK then calls back either
 * onADLoaded or onNoAD, and each one reports to the render listener.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;

import com.ak.base.app.AppContext;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.act.GdtSdkSemiNativeActAdapter;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 广点通自渲染2.0（NativeUnifiedAD）半原生广告请求封装
 */
public class GdtSdkSemiNativeRequestAdapter implements AdRequestAdapter, NativeADUnifiedListener {
    private AdRequest adRequest;
    private AdRenderListener<List<TorchSemiNativeAd>> listener;
    /**
     * Held weakly so a pending request does not keep the activity alive; every ad adapter receives
     * this same reference.
     */
    private WeakReference<Activity> activityRef;
    private TorchVideoOption videoOption;

    public GdtSdkSemiNativeRequestAdapter(Activity activity, AdRequest adRequest, AdRenderListener<List<TorchSemiNativeAd>> listener, TorchVideoOption torchVideoOption) {
        this.activityRef = new WeakReference<>(activity);
        this.adRequest = adRequest;
        this.videoOption = torchVideoOption;
        this.listener = listener;
    }

    @Override
    public void request() {
        // The count to load comes from adRequest.getAdCount, with 3 passed as its argument.
        new NativeUnifiedAD(AppContext.getContext(), adRequest.getSdkInfo().getAppId(),
                adRequest.getSdkInfo().getPosId(), this).loadData(adRequest.getAdCount(3));
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        List<TorchSemiNativeAd> adList = new ArrayList<>();
        // One act adapter is built per SDK item, in SDK order; an empty SDK list still reports
        // success, with an empty result.
        for (NativeUnifiedADData adData : list) {
            adList.add(new GdtSdkSemiNativeActAdapter(adRequest, activityRef, adData, videoOption));
        }
        // With a null listener the adapters are still built, then dropped.
        if (listener != null) {
            listener.onRequestSuccess(new AdRenderListener.AdListResult(adList));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // The SDK's AdError code and message are passed through unchanged.
        if (listener != null) {
            listener.onRequestFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
