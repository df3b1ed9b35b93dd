/*
 * Public static entry point of the ad SDK; the private constructor leaves it usable only through
 * static calls. initSdk copies the app key, debug and test flags into SdkConfig's static fields
 * and then starts Core. The other setters likewise write straight into SdkConfig or hand values to
 * Core, so their effect is global to the process. Each factory method builds a loader from a
 * TorchAdSpace, a context or Activity and a listener. Only initSdk checks its input; every other
 * value is stored as given.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ak.concurrent.task.AsyncTask;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.BuildUtil;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.base.util.KeyUtil;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.TorchRewardVideoAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.express.ExpressAdLoader;
import com.ak.torch.core.loader.express.TorchExpressAdLoader;
import com.ak.torch.core.loader.nati.GroupNativeAdLoader;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.core.loader.semi.SemiNativeAdLoaderImpl;
import com.ak.torch.core.loader.semi.TorchSemiNativeAdLoader;
import com.ak.torch.core.loader.splash.NativeSplashAdLoaderImpl;
import com.ak.torch.core.loader.splash.RenderSplashAdLoaderImpl;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.core.loader.splash.TorchRenderSplashAdLoader;
import com.ak.torch.core.loader.view.reward.RewardVideoAdLoader;
import com.ak.torch.core.loader.view.reward.TorchRewardVideoAdLoader;
import com.ak.torch.core.view.TorchCustomUI;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.leave.LeaveAppListener;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@AJDelete
public class TorchAd {

    /**
     * The non-error codes 1, 2, 4, 8 and 16 are each a distinct single bit, so several can be
     * OR-ed into one int and still be told apart; TYPE_ERROR is -1, which has every bit set.
     */
    @Deprecated
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_DEEPLINK = 8;
    @Deprecated
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_DOWNLOAD = 2;
    @Deprecated
    public static final int TYPE_ERROR = -1;
    @Deprecated
    @AJDelete(indate = Indate.JIAGU)
    public static final int TYPE_INNER = 1;
    @Deprecated
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_OPEN = 16;
    @Deprecated
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static final int TYPE_OUTER = 4;


    private TorchAd() {
    }


    public static void initSdk(@NonNull Context context, @NonNull String key, boolean debug, boolean testAds) {
        // TextUtils.isEmpty is true for both null and "", so either case logs and returns before
        // SdkConfig or Core is touched, leaving any earlier configuration in place.
        if (TextUtils.isEmpty(key)) {
            Logger2.logInfo("初始化失败，AppKey为空");
            return;
        }
        // The key is stored in converted form, and all three config values are assigned before
        // Core.initSDK is called, so they are already set when it runs.
        SdkConfig.appKey = KeyUtil.convert(key);
        SdkConfig.isDebugModel = debug;
        SdkConfig.isTestAd = testAds;

        Core.getInstance().initSDK(context);
    }


    /**
     * 自定义UI接口
     */
    public static void customUI(TorchCustomUI customUI) {
        Core.getInstance().setCustomUI(customUI);
    }


    /**
     * 设置下载走哪个net
     */
    public static void directDownloadNetworkType(int... networkTypes) {
        // A call with no arguments passes an empty array, not null.
        Core.getInstance().setTypes(networkTypes);
    }




    /**
     * 获取原生广告加载器
     */
    @AJDelete(indate = Indate.JIAGU)
    public static TorchNativeAdLoader getNativeAdLoader(Context actContext, TorchAdLoaderListener<List<TorchNativeAd>> nativeAdListener, TorchAdSpace adSpace) {
        // Each factory below constructs a new loader on every call, so a caller that wants to
        // reuse one must keep the returned instance.
        return new GroupNativeAdLoader(nativeAdListener, adSpace);
    }

    /**
     * 获取半原生广告加载器
     */
    @AJDelete(indate = Indate.JIAGU)
    public static TorchSemiNativeAdLoader getSemiNativeAdLoader(Activity act, TorchAdLoaderListener<List<TorchSemiNativeAd>> listener, TorchAdSpace adSpace) {
        return new SemiNativeAdLoaderImpl(act, listener, adSpace);
    }

    /**
     * 闪屏Loader
     */
    @AJDelete(indate = Indate.JIAGU)
    public static TorchNativeSplashAdLoader getNativeSplashAd(Context context, TorchAdSpace adSpace, TorchAdLoaderListener<TorchNativeSplashAd> splashAdListener) {
        return new NativeSplashAdLoaderImpl(adSpace, splashAdListener);
    }


    /**
     * 返回一个渲染闪屏Loader
     */
    @AJDelete(indate = Indate.JIAGU)
    public static TorchRenderSplashAdLoader getRenderSplashAdLoader(Activity context, TorchAdSpace adSpace, TorchAdViewLoaderListener adListener) {
        return new RenderSplashAdLoaderImpl(context, adSpace, adListener);
    }


    /**
     * 获取激励视频Loader
     */
    @Nullable
    @AJDelete(indate = Indate.JIAGU)
    public static TorchRewardVideoAdLoader getRewardVideoAdLoader(Activity actContext, TorchAdSpace adSpace, TorchAdRewordLoaderListener<TorchRewardVideoAd> adListener) {
        return new RewardVideoAdLoader(actContext, adSpace, adListener);
    }


    /**
     * 返回广告Loader
     */
    @Nullable
    @AJDelete(indate = Indate.JIAGU)
    public static TorchExpressAdLoader getExpressAdLoader(Activity actContext, TorchAdSpace adSpace, ExpressAdSize adSize, TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        return new ExpressAdLoader(actContext, adSpace, adSize, listener);
    }


    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static void setFileProviderAdapter(FileProviderAdapter fileProviderAdapter) {
        SdkConfig.fileProviderAdapter = fileProviderAdapter;
    }


    @Deprecated
    public static void setMockStrategy(JSONArray proxy) {
        // This deprecated form replaces the whole proxy array at once, whereas the overload below
        // puts one entry, keyed by ad-space id, into proxyCache.
        SdkConfig.proxyArray = proxy;
    }

    public static void setMockStrategy(String adSpaceId, JSONObject params) {
        // The ad-space id goes through the same KeyUtil.convert as TorchAdSpace's constructor, so
        // this key matches getmAdSpaceId() of a space built from the same id.
        SdkConfig.proxyCache.put(KeyUtil.convert(adSpaceId), params);
    }


    /**
     * 下载通知开关
     */
    @AJDelete(indate = {Indate.OUTER, Indate.JIAGU})
    public static void setIsOpenDownloadNotification(boolean enabledFlag) {
        SdkConfig.downloadNotificationEnabled = enabledFlag;
    }


    /**
     * 设置精确屏蔽级别
     */
    public static void setAccurateShieldLevel(@IntRange(from = 0, to = 2) int level) {
        // The 0 to 2 range is only an annotation for static checks; the value is stored without
        // any runtime check.
        SdkConfig.shieldLevel = level;
    }


    /**
     * 设置广告代理地址监听
     */
    @AJDelete(indate = Indate.JIAGU)
    public static void setOnAdProxyUrlListener(OnAdProxyUrlListener onAdProxyUrlListener) {
        SdkConfig.proxyUrlListener = onAdProxyUrlListener;
    }


    @AJDelete(indate = Indate.JIAGU)
    public static InnerActionUtil getInnerActionUtil(String type) {
        // Core.getInstance() runs before the static getInnerActionUtil lookup and its result is
        // discarded, the same pattern used in setChannel and TorchActivity.
        Core.getInstance();
        return Core.getInnerActionUtil(type);
    }

    /**
     * 设置锁屏时是否显示
     */
    @AJDelete(indate = Indate.JIAGU)
    public static void setLockScreenDisplay(boolean display) {
        // true is stored as 1 and false as 2, so lockScreenDisplay is never 0 once this has been
        // called.
        SdkConfig.lockScreenDisplay = display ? 1 : 2;
    }


    public static void setChannel(Context context, String url) {
        Core.getInstance();
        // The url reaches Core.setHost unchanged, after the same getInstance call as
        // getInnerActionUtil.
        Core.setHost(url);
    }


    @AJDelete(indate = Indate.JIAGU)
    public static void setLeaveAppListener(Context context, LeaveAppListener leaveAppListener) {
        // The listener is wrapped in LeaveAppListenerAdapter and handed to AsyncTask.execute; this
        // call stores nothing in SdkConfig.
        AsyncTask.execute(new LeaveAppListenerAdapter(leaveAppListener));
    }

    public static void setM2(String m) {
        BuildUtil.setM2(m);
    }

}
