/*
 * Wraps a GDT express ad view as a TorchExpressAd so the framework can render, show and destroy
 * it. The constructor builds a tracking bean with a fresh key and an empty AdMaterial, plus a
 * NativeAdAdapter that does the reporting. Render, show, click and close outcomes arrive as
 * integer codes through executeInteraction. For each code it first notifies the optional
 * interaction listener and then reports through the NativeAdAdapter. The wrapping root view exists
 * only after a render-success code has been handled.
 */
package com.ak.torch.plgdtsdk.adapter.act;

import android.app.Activity;
import android.view.View;

import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.action.NativeAdAdapter;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.cache.AdKeyGenerator;
import com.ak.torch.core.view.TorchNativeRootView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.ref.WeakReference;

public class GDTExpressActAdapter implements TorchExpressAd {
    private NativeExpressADView gdtAdView;
    private TkBean tkBean;
    private AdRequest adRequest;
    private WeakReference<Activity> activityRef;
    private TorchExpressInteractionListener<TorchExpressAd> listener;
    private NativeAdAdapter nativeAdAdapter;
    private TorchNativeRootView adView;

    public GDTExpressActAdapter(AdRequest adRequest,
                                NativeExpressADView adView,
                                WeakReference<Activity> activityWeakReference) {
        gdtAdView = adView;
        TkBean tk = TkBean.create(adRequest);
        // The key joins the request id, the current time as text and action type -1, so repeated
        // builds for one request are told apart by their timestamps.
        tk.setKey(AdKeyGenerator.generateKey(adRequest.getRequestId(), String.valueOf(TimeUtils.now()), -1));
        // The material stays empty, since nothing in this class fills it.
        tk.setMaterial(new AdMaterial());
        tk.setTrackParams(adRequest.getTrackParams());
        tkBean = tk;
        activityRef = activityWeakReference;
        this.adRequest = adRequest;
        // Loader type 0; this reporter receives every event that executeInteraction forwards.
        nativeAdAdapter = new NativeAdAdapter(adRequest.getAdConfig(), tkBean, 0);
    }

    public NativeExpressADView getGdtAdView() {
        return gdtAdView;
    }

    @Override
    public void render() {
        gdtAdView.render();
    }

    @Override
    public void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> interactionListener) {
        this.listener = interactionListener;
    }

    /**
     * Reads the eCPM from the GDT view's bound data on each call rather than caching it.
     */
    @Override
    public int getZjs() {
        return gdtAdView.getBoundData().getECPM();
    }

    @Override
    public void destroy() {
        gdtAdView.destroy();
    }

    /**
     * Null until executeInteraction has handled code 1, which is the only place the root view is
     * created.
     */
    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public TkBean getTk() {
        return tkBean;
    }

    @Override
    public String getAdSourceSpaceId() {
        return adRequest.getAdConfig().plSpaceId;
    }

    @Override
    public String getTorchAdSpaceId() {
        return adRequest.getAdSpaceId();
    }

    /**
     * Dispatches a GDT outcome encoded as an int: 1 render success, 2 render failure, 3 show, 4
     * click and 5 close, while any other value is ignored. In every case the listener, if set, is
     * told before the NativeAdAdapter reports, and a missing listener does not stop the report.
     */
    public void executeInteraction(int action) {
        switch (action) {
            case 1:
                // The GDT view is wrapped in a new TorchNativeRootView on the held activity. That
                // wrapper, not the raw GDT view, is what the listener and later getAdView receive.
                adView = new TorchNativeRootView(activityRef.get());
                adView.addView(gdtAdView);
                if (listener != null) {
                    listener.onAdRenderSuccess(this, adView);
                }
                // The success report passes the wrapper, while the failure branch below passes the
                // raw GDT view because no wrapper is built on failure.
                nativeAdAdapter.onAdRenderSuccess(adView, 143, 0);
                break;
            case 2:
                if (listener != null) {
                    // No SDK error detail reaches this method, so the listener gets a fixed code
                    // and message.
                    listener.onAdRenderFailed(11020008, "GDTSdkExpressRequestAdapter GDT ad render failed");
                }
                nativeAdAdapter.onAdRenderFailed(gdtAdView, 144, 0);
                break;
            case 3:
                if (listener != null) {
                    listener.onAdShow(this);
                }
                nativeAdAdapter.onAdShowedOther(gdtAdView, false, 0);
                break;
            case 4:
                if (listener != null) {
                    listener.onAdClick(this);
                }
                nativeAdAdapter.onAdClick(activityRef.get(), gdtAdView);
                break;
            case 5:
                if (listener != null) {
                    listener.onAdClose(this);
                }
                nativeAdAdapter.onAdOtherClosed(0);
                break;
            default:
                break;
        }
    }
}
