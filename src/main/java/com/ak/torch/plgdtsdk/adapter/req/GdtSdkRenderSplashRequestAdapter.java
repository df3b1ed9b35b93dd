/*
 * Shows a GDT SDK splash ad in a given container, or in the Activity's content view, and exposes
 * it to the framework as a TorchNativeSplashAd. The constructor prepares a NativeAdAdapter with a
 * placeholder TkBean and a lifecycle helper, and request() starts the SDK fetch with this object
 * as the listener. On onADPresent, app info read from the SDK object's private fields is attached
 * and success is reported. Show, click and close are then forwarded to the TorchAdViewListener,
 * the lifecycle helper and the NativeAdAdapter.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.bean.AdAppInfo;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.AdPipeline;
import com.ak.torch.core.action.NativeAdAdapter;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.cache.AdKeyGenerator;
import com.ak.torch.core.loader.splash.BaseSplashAd;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequestAdapter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class GdtSdkRenderSplashRequestAdapter implements AdRequestAdapter, SplashADListener {
    private AdRequest adParams;
    private AdRenderListener listener;
    private WeakReference<Activity> activityRef;
    private ViewGroup contentView;
    private SplashAD splashAd;
    private final ViewGroup container;
    TorchAdViewListener adViewListener;
    private BaseSplashAd lifecycleCallbacks;
    private NativeAdAdapter torchAd;

    public GdtSdkRenderSplashRequestAdapter(AdRequest params, Activity activity,
                                            ViewGroup container,
                                            AdRenderListener listener,
                                            TorchAdViewListener adViewListener) {
        this.adParams = params;
        this.listener = listener;
        this.adViewListener = adViewListener;
        this.container = container;
        // With a null Activity the constructor stops here, leaving activityRef, contentView,
        // torchAd and lifecycleCallbacks null. request() then reports failure code 1 before any of
        // them is used.
        if (activity == null) {
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        // The decor view's android.R.id.content group is the fallback show target. It is also the
        // view handed to the NativeAdAdapter on show and on click.
        contentView = (ViewGroup) this.activityRef.get().getWindow().getDecorView()
                .findViewById(android.R.id.content);
        AdPipeline.AdConfig config = adParams.getAdConfig();
        TkBean adInfo = TkBean.from(adParams);
        // No ad content exists yet, so the key uses the current time as its content part and -1 as
        // interaction type. eCPM is set to -1 and the material is left empty.
        String analysisKey = AdKeyGenerator.generateKey(adInfo.getSpaceId(),
                String.valueOf(TimeUtils.now()), -1);
        adInfo.setKey(analysisKey);
        adInfo.setEcpm(-1);
        AdMaterial material = new AdMaterial();
        adInfo.setMaterial(material);
        torchAd = new NativeAdAdapter(config, adInfo, 0);
        lifecycleCallbacks = new GdtSplashActivityLifecycleCallbacks(activityRef.get(),
                this.adViewListener, torchAd);
    }


    @Override
    public void request() {
        if (activityRef == null) {
            Logger2.logWarn("广点通SDK渲染开屏 Activity = null");
            onNoAD(new AdError(1, "广点通SDK渲染开屏 Activity = null"));
            return;
        }
        // The SplashAD constructor receives 3000 as its last argument. fetchAndShowIn loads and
        // shows in one call, into container when one was given and into contentView otherwise.
        splashAd = new SplashAD(activityRef.get(), adParams.getSdkInfo().getAppId(),
                adParams.getSdkInfo().getPosId(), this, 3000);
        if (container != null) {
            splashAd.fetchAndShowIn(container);
        } else {
            splashAd.fetchAndShowIn(contentView);
        }
    }

    @Override
    public void onADPresent() {
        // App info is attached before the ad is wrapped and reported. extractAppInfo never returns
        // null; on failure it returns an AdAppInfo with unset fields.
        AdAppInfo appInfo = extractAppInfo();
        torchAd.getTkBean().setAppInfo(appInfo);
        final TorchNativeSplashAd torchSplashAd = new TorchNativeSplashAd(torchAd);
        listener.onRequestSuccess(new AdRenderListener.AdListResult(torchSplashAd));
        // 主动通知广告已加载并展示
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adViewListener.onAdShow();
            }
        });
        lifecycleCallbacks.adReady();
        torchAd.onAdShowed(contentView, false, 0);
    }

    @Override
    public void onADDismissed() {
        lifecycleCallbacks.callAdClose();
    }

    @Override
    public void onNoAD(AdError adError) {
        listener.onRequestFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADClicked() {
        // The view listener gets onAdClick on the main thread. The NativeAdAdapter is given click
        // source 0 before its own click handling runs with contentView.
        AppContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adViewListener.onAdClick();
            }
        });
        torchAd.setClickTkFrom(0);
        torchAd.onAdClick(activityRef.get(), contentView);
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADExposure() {
    }

    /**
     * Walks private SDK fields by name: a on the SplashAD, f on that value, then E declared on the
     * superclass of f's value, read as a JSONObject. Its ext object supplies pkg_name, appname and
     * pkgurl. Any exception along the way, such as a missing ext, is printed and leaves the result
     * partly or wholly empty.
     */
    private AdAppInfo extractAppInfo() {
        AdAppInfo appInfo = new AdAppInfo();
        try {
            Field delegateField = splashAd.getClass().getDeclaredField("a");
            delegateField.setAccessible(true);
            Object object = delegateField.get(splashAd);
            Field viewField = object.getClass().getDeclaredField("f");
            viewField.setAccessible(true);
            Object iViewImpl = viewField.get(object);
            Field mExtraInfoField = iViewImpl.getClass().getSuperclass().getDeclaredField("E");
            mExtraInfoField.setAccessible(true);
            JSONObject mExtraInfo = (JSONObject) mExtraInfoField.get(iViewImpl);
            JSONObject extObj = mExtraInfo.optJSONObject("ext");
            String pkgName = extObj.optString("pkg_name");
            String appName = extObj.optString("appname");
            String url = extObj.optString("pkgurl");
            appInfo.packageName = pkgName;
            appInfo.appName = appName;
            appInfo.downloadUrl = url;
            Logger2.logWarn("GdtSdkRenderSplashRequestAdapter get pkg_name success :" + pkgName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Lifecycle helper built on BaseSplashAd from the same Activity, view listener and adapter,
     * with onDestroyed overridden to do nothing.
     */
    private class GdtSplashActivityLifecycleCallbacks extends BaseSplashAd {

        public GdtSplashActivityLifecycleCallbacks(Activity activity,
                                                   TorchAdViewListener adViewListener,
                                                   AdPresenter presenter) {
            super(activity, adViewListener, presenter);
        }

        @Override
        public void onDestroyed() {
        }
    }

}
