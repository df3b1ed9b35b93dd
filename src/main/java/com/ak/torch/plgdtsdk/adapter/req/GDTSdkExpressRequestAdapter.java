/*
 * Wraps a GDT SDK template (express) native ad load in the AdRequestAdapter contract. request()
 * builds a NativeExpressAD sized from the AdRequest and starts the load, with this object as the
 * SDK listener. onADLoaded wraps each returned view in a GDTExpressActAdapter, keeps the wrappers
 * in adList and reports them to the AdRenderListener. Later per-view SDK events (render, exposure,
 * click, close) are routed through dispatchInteraction to the wrapper that holds the same view, so
 * they reach wrappers only after a load has filled adList.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.act.GDTExpressActAdapter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 广点通模板广告请求封装，只支持模板类型
 */
public class GDTSdkExpressRequestAdapter implements AdRequestAdapter, NativeExpressAD.NativeExpressADListener {
    private AdRenderListener listener;
    /**
     * The Activity is held weakly, and onADLoaded passes this same reference to every wrapper it
     * creates.
     */
    private WeakReference<Activity> activityRef;
    private AdRequest adParams;
    private NativeExpressAD nativeAd;
    private List<TorchExpressAd> adList;

    public GDTSdkExpressRequestAdapter(Activity act, AdRequest adParams, AdRenderListener listener) {
        this.activityRef = new WeakReference<>(act);
        this.adParams = adParams;
        this.listener = listener;
    }

    @Override
    public void request() {
        ExpressAdSize expressAdSize = adParams.getExpressAdSize();
        //高度为 0 时改用 -2
        int heightPx = expressAdSize.getHeightPx() == 0 ? -2 : expressAdSize.getHeightPx();
        String posId = adParams.getSdkInfo().getPosId();
        String appId = adParams.getSdkInfo().getAppId();
        nativeAd = new NativeExpressAD(activityRef.get(),
                new ADSize(expressAdSize.getWidthPx(), heightPx), appId, posId,
                this);
        //设置视频素材的加载与播放策略
        nativeAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)// 设置自动播放时为静音
                .build());


        // The count comes from AdRequest.getAdCount called with 3. Results arrive later in
        // onADLoaded or onNoAD.
        nativeAd.loadAD(adParams.getAdCount(3));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty result is sent through onNoAD with code 11020006, so the listener gets
        // onRequestFailed rather than an empty success.
        if (list == null || list.size() <= 0) {
            onNoAD(new AdError(11020006, "GDTSdkExpressRequestAdapter req load no ad"));
        } else {
            // Each load replaces adList, so views from an earlier load are no longer matched by
            // dispatchInteraction.
            adList = new ArrayList<>();
            for (NativeExpressADView adView : list) {
                TorchExpressAd torchAd = new GDTExpressActAdapter(adParams, adView, activityRef);
                adList.add(torchAd);
            }
            if (listener != null) {
                listener.onRequestSuccess(new AdRenderListener.AdListResult(adList));
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        dispatchInteraction(nativeExpressADView, 2);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        dispatchInteraction(nativeExpressADView, 1);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        dispatchInteraction(nativeExpressADView, 3);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        dispatchInteraction(nativeExpressADView, 4);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        dispatchInteraction(nativeExpressADView, 5);
    }

    /**
     * These overlay and leave-application events are not forwarded to any wrapper.
     */
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        if (listener != null) {
            listener.onRequestFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Finds the wrapper whose view is the same object (reference equality) as the reported one and
     * calls executeInteraction with the action code. The codes are 1 from onRenderSuccess, 2 from
     * onRenderFail, 3 from onADExposure, 4 from onADClicked and 5 from onADClosed. Events that
     * arrive before onADLoaded, or for a view not in adList, are dropped.
     */
    private void dispatchInteraction(NativeExpressADView nativeExpressADView, int action) {
        if (adList != null && adList.size() > 0) {
            for (TorchExpressAd ad : adList) {
                // The cast holds because onADLoaded only adds GDTExpressActAdapter instances to
                // adList.
                GDTExpressActAdapter gdtNativeTemplateAdapter = (GDTExpressActAdapter) ad;
                if (gdtNativeTemplateAdapter.getGdtAdView() == nativeExpressADView) {
                    gdtNativeTemplateAdapter.executeInteraction(action);
                }
            }
        }
    }

}
