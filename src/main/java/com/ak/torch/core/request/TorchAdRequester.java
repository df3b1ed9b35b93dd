/*
 * Starts an ad request for one placement config and collects its outcome. requestAd works on a
 * copy of the request bean, attaches an AdSource built from the config and a request time, and
 * hands the copy to AdParser with a callback chosen by display type. Each callback routes back to
 * the static onRequestAdSuccess or onRequestFailed. Those handlers report a TrackingEvent with the
 * elapsed time and then notify the AdRequestListener; the success path first reduces the ads' cpm
 * values to one average.
 */
package com.ak.torch.core.request;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ak.base.log.Logger2;
import com.calteno.base.utils.JsonUtils;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.AdSource;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.view.reward.RewardVideoAd;
import com.ak.torch.core.dispatch.AdParser;
import com.ak.torch.core.report.TrackingEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述: 请求器
 */
public final class TorchAdRequester {

    /**
     * Also reached directly from requestAd for an unsupported display type, whose code 11040003 is
     * tracked like any other code.
     */
    static void onRequestFailed(AdConfig request, int code, String msg, AdRequest adBean, AdRequestListener requester) {
        Logger2.logWarn("TorchAdRequester onRequestFailed plid:" + adBean.getPlId() + "   adspaceid:" + adBean.getAdSpaceId()
                + "    errCode:" + code + "  errMsg:" + msg);
        Logger2.logWarn("TorchAdRequester uploadFail " + code);
        // 激励视频缓存失败的错误码不上报打点
        if (code != 30030001 && code != 30030004
                && code != 30030002 && code != 30030003) {
            // Compared with the success report, this passes 0 where that passes the ad count, 1
            // where that passes 0, and the error code and message in place of 0 and an empty
            // string; elapsed time runs from the requestTime set in requestAd.
            new TrackingEvent(adBean.getAdSpaceId(), adBean.getPlSpaceId(), request.appKey
                    , adBean.getPlId(), adBean.getRequestId(), 0, adBean.getDisplayType(), adBean.getStrategyId())
                    .setRequestInfo(adBean.getSource().getType(), adBean.getRatio(100),
                            0, 1, code, msg, TimeUtils.currentTime() - adBean.getRequestTime()
                            , adBean.getSource().getKey())
                    .setCacheStatus(0)
                    .report();
        }
        // The listener is told in every case, whether or not tracking was reported.
        requester.onRequestFailed(request, adBean, code, msg);
    }

    /**
     * Each branch needs both the matching display type and the matching runtime type of
     * result.data, and for lists only the first element's type is checked. When no branch matches,
     * cpms and adres stay empty, so the cpm falls back to the config's zjs value.
     */
    static void onRequestAdSuccess(AdConfig request, AdRenderListener.AdListResult result, AdRequest adBean,
                                   AdRequestListener requester) {
        Logger2.logWarn("TorchAdRequester onRequestAdSuccess " + result);
        List<Integer> cpms = new ArrayList<>();
        JSONArray adRes = new JSONArray();

        if (adBean.getDisplayType() == 4 && result.data instanceof List && ((List) result.data).get(0) instanceof TorchNativeAd) {//原生广告
            List<TorchNativeAd> nativeAds = (List<TorchNativeAd>) result.data;
            for (int i = 0; i < nativeAds.size(); i++) {
                TorchNativeAd ad = nativeAds.get(i);
                cpms.add(ad.getINativeAdapter().getTkBean().getEcpm());
                adRes.put(buildAdResJson(ad.getINativeAdapter().getTkBean()));
            }
        } else if (adBean.getDisplayType() == 5 && result.data instanceof TorchNativeSplashAd) {//开屏广告
            TorchNativeSplashAd nativeAd = (TorchNativeSplashAd) result.data;
            cpms.add(nativeAd.getINativeAdapter().getTkBean().getEcpm());
            adRes.put(buildAdResJson(nativeAd.getINativeAdapter().getTkBean()));
        } else if (adBean.getDisplayType() == 3 && result.data instanceof RewardVideoAd) {//激励广告
            RewardVideoAd rewardAd = (RewardVideoAd) result.data;
            // Unlike the native and splash branches, the cpm here comes from rewardAd.ad.getZjs(),
            // while the JSON is still built from rewardAd.ad.getAdapter().getTkBean().
            cpms.add(rewardAd.ad.getZjs());
            adRes.put(buildAdResJson(rewardAd.ad.getAdapter().getTkBean()));
        } else if (adBean.getDisplayType() == 11 && result.data instanceof List && ((List) result.data).get(0) instanceof TorchSemiNativeAd) { // 半原生广告
            List<TorchSemiNativeAd> nativeAds = (List<TorchSemiNativeAd>) result.data;
            for (int i = 0; i < nativeAds.size(); i++) {
                TorchSemiNativeAd ad = nativeAds.get(i);
                cpms.add(ad.getZjs());
                adRes.put(buildAdResJson(ad.getTk()));
            }
        } else if (adBean.getDisplayType() == 14 && result.data instanceof List && ((List) result.data).get(0) instanceof TorchExpressAd) { // 模板广告
            List<TorchExpressAd> nativeAds = (List<TorchExpressAd>) result.data;
            for (int i = 0; i < nativeAds.size(); i++) {
                TorchExpressAd ad = nativeAds.get(i);
                cpms.add(ad.getZjs());
                adRes.put(buildAdResJson(ad.getTk()));
            }
        } else if (adBean.getDisplayType() == 6 && result.data instanceof TorchNativeSplashAd) {//自渲染开屏广告
            TorchNativeSplashAd nativeAd = (TorchNativeSplashAd) result.data;
            cpms.add(nativeAd.getINativeAdapter().getTkBean().getEcpm());
            adRes.put(buildAdResJson(nativeAd.getINativeAdapter().getTkBean()));
        }

        // Example: zjsNum 2 and sorted cpms [80, 60, 40] give (80 + 60) / 2 = 70; an empty list or
        // one holding only -1 values gives -1, which triggers the fallback below.
        int cpm = calculateAverageCpm(cpms, request.zjsNum);
        if (cpm == -1) {
            Logger2.logWarn("TorchAdRequester 无实时cpm 配置cpm: " + request.zjs);
            cpm = request.zjs;
        }
        Logger2.logWarn("TorchAdRequester  cpm: " + cpm);

        try {

            Object o = result.data;
            JSONObject adResJson = new JSONObject().put("adres", adRes);

            Logger2.logWarn("TorchAdRequester uploadSuc plid:" + adBean.getPlId() + "   adspaceid:"
                    + adBean.getAdSpaceId() + "  adRes:" + adResJson);
            // A list counts by its size; a single splash or reward ad counts as one.
            int adCount = 1;
            if (o instanceof List) {
                adCount = ((List) o).size();
            }
            new TrackingEvent(adBean.getAdSpaceId(), adBean.getPlSpaceId(), request.appKey,
                    adBean.getPlId(), adBean.getRequestId(), 0, adBean.getDisplayType(), adBean.getStrategyId())
                    .setRequestInfo(adBean.getSource().getType(), adBean.getRatio(100),
                            adCount, 0, 0,
                            "", TimeUtils.currentTime() - adBean.getRequestTime(),
                            adBean.getSource().getKey())
                    .setCacheStatus(0)
                    .setAdResponse(adResJson)
                    .report();
        } catch (JSONException e) {
            // Only the tracking report is lost on a JSON error; the listener below is still
            // notified.
            e.printStackTrace();
        }
        // The listener gets the raw result data, not the AdListResult wrapper.
        requester.onRequestSuccess(request, result.data, cpm);
    }

    public final void requestAd(@NonNull AdConfig request, @NonNull AdRequest adBean, AdRequestListener requester, Activity activity,
                                TorchVideoOption videoOption, TorchAdViewListener viewListener) {
        // Defaults the test ad count and type to 0 and the size to an empty string.
        requestAd(request, adBean, requester, activity, videoOption, viewListener, 0, 0, "");
    }

    public final void requestAd(@NonNull AdConfig request, @NonNull AdRequest adBean, AdRequestListener requester, Activity activity,
                                TorchVideoOption videoOption, TorchAdViewListener viewListener, int testAdNum, int testAdType, String testAdSize) {
        Logger2.logWarn("TorchAdRequester requestAd plid:" + request.plId + " ,plSpaceId: " + request.plSpaceId + " ,displayType: " + adBean.getDisplayType());
        // The setters below apply to the returned copy, and the callbacks and reports carry that
        // copy rather than the caller's bean.
        adBean = adBean.copy();
        AdSource adSource = new AdSource();
        adSource.setPlType(0);
        adSource.setPlId(request.plId);
        adSource.setPlSpaceId(request.plSpaceId);
        adSource.setPlAppKey(request.appKey);
        adBean.setAdSource(adSource);
        adBean.setAdConfig(request);
        // This is the base for the elapsed time reported on both success and failure.
        adBean.setRequestTime(TimeUtils.currentTime());
        // Each display type uses its own AdParser.invoke argument order; per the comments in
        // onRequestAdSuccess, 5, 4, 3, 11, 14 and 6 are splash, native, reward, semi-native,
        // template and self-rendered splash.
        if (adBean.getDisplayType() == 5) {
            AdParser.getInstance().invoke(102010, adBean, 0, new SplashRequestCallback(this, request, adBean, requester), testAdNum, testAdType, testAdSize);
        } else if (adBean.getDisplayType() == 4) {
            AdParser.getInstance().invoke(102008, adBean, new NativeRequestCallback(this, request, adBean, requester), testAdNum, testAdType, testAdSize);
        } else if (adBean.getDisplayType() == 3) {
            AdParser.getInstance().invoke(102017, adBean, activity, new VideoRequestCallback(this, request, adBean, requester), testAdNum, testAdType, testAdSize);
        } else if (adBean.getDisplayType() == 11) {
            AdParser.getInstance().invoke(102019, activity, adBean, new SemiNativeRequestCallback(this, request, adBean, requester), videoOption, testAdNum, testAdType, testAdSize);
        } else if (adBean.getDisplayType() == 14) {
            AdParser.getInstance().invoke(102018, activity, adBean, new ExpressRequestCallback(this, request, adBean, requester), testAdNum, testAdType, testAdSize);
        } else if (adBean.getDisplayType() == 6) {// 自渲染开屏
            // Only this branch gets an adapter back, and its request does not start until
            // request() is called on it.
            AdRequestAdapter requestAdapter = (AdRequestAdapter) AdParser.getInstance().invoke(102009, adBean, activity,
                    new RenderSplashRequestCallback(this, request, adBean, requester), viewListener, testAdNum, testAdType, testAdSize);
            requestAdapter.request();
        } else {
            onRequestFailed(request, 11040003, "unsupported displayType " + adBean.getDisplayType(), adBean, requester);
        }

    }

    /**
     * 计算cpm均值
     */
    static int calculateAverageCpm(List<Integer> cpms, int requestSize) {
        // An empty list yields -1, which onRequestAdSuccess treats as having no real-time cpm.
        if (cpms.size() == 0) {
            return -1;
        }

        int cpm = 0;

        Logger2.logWarn("TorchAdRequester  sortAds");
        // Which values fall inside the averaged window depends on CpmComparator's order.
        Collections.sort(cpms, new CpmComparator());

        int maxSize = cpms.size();
        // Clamps the window to the list size, so a count of 5 with 3 values averages at most those
        // 3; a count of 0 or less averages nothing and returns -1.
        if (maxSize < requestSize) {
            requestSize = maxSize;
        }

        int realSize = 0;

        for (int i = 0; i < requestSize; i++) {
            // A -1 entry is skipped but still takes a slot in the window: [90, -1, 30] with a
            // count of 2 averages only 90.
            if (cpms.get(i) != -1) {
                cpm += cpms.get(i);
                realSize++;
            }
        }
        if (realSize > 0) {
            // Integer division truncates, so [5, 4] gives 4.
            cpm = cpm / realSize;
        } else {
            cpm = -1;
        }
        return cpm;
    }

    /**
     * 返回AdResObj用来打点
     *
     * @return adResObj
     */
    static JSONObject buildAdResJson(TkBean tk) {
        // Copies display fields from tk.toJson(false) and tracking values from the TkBean's
        // getters into a fresh object. Any exception stops the copying, but the object built so
        // far is still returned.
        JSONObject adResObj = new JSONObject();
        try {
            JSONObject adResJsonObj = tk.toJson(false);
            JsonUtils.put(adResObj, "logo", adResJsonObj.opt("logo"));//广告内容Logo
            JsonUtils.put(adResObj, "title", adResJsonObj.opt("title"));//广告内容标题
            JsonUtils.put(adResObj, "desc", adResJsonObj.opt("desc"));//广告内容描述
            JsonUtils.put(adResObj, "contentimg", adResJsonObj.opt("contentimg"));//广告内容
            JsonUtils.put(adResObj, "btntext", adResJsonObj.opt("btntext"));//广告按钮文字
            JsonUtils.put(adResObj, "ext_text", adResJsonObj.opt("ext_text"));//额外文字
            JsonUtils.put(adResObj, "w", adResJsonObj.opt("w"));
            JsonUtils.put(adResObj, "h", adResJsonObj.opt("h"));
            JsonUtils.put(adResObj, "plid", adResJsonObj.opt("plid"));
            JsonUtils.put(adResObj, "video", adResJsonObj.opt("video"));
            JsonUtils.put(adResObj, "ecpm", tk.getEcpm());
            JsonUtils.put(adResObj, "deep_link", tk.getDeepLink());
            // If getAppInfo() returns null, the exception ends the copying here and the remaining
            // keys, including imgs, are left out.
            JsonUtils.put(adResObj, "app_pkg", tk.getAppInfo().packageName);
            JsonUtils.put(adResObj, "app_name", tk.getAppInfo().appName);
            JsonUtils.put(adResObj, "path", tk.getAppInfo().path);
            JsonUtils.put(adResObj, "clktype", tk.getClickType());
            // getJSONArray throws when imgs is missing or not an array; because this key is copied
            // last, only imgs is lost.
            JsonUtils.put(adResObj, "imgs", adResJsonObj.getJSONArray("imgs"));
        } catch (Exception e) {
            Logger2.logWarn("getAdResObj :" + e);
        }
        return adResObj;
    }
}
