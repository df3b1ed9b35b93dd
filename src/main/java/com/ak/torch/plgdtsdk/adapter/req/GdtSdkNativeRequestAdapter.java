/*
 * Requests self-rendered native ads from the GDT SDK and turns each returned NativeMediaADData
 * into a TorchNativeAd backed by a GdtSdkNativeAdapterImpl. request() checks SDK availability and
 * then loads, with this object as the listener. onADLoaded builds a TkBean for each ad (material,
 * app info, tracking key, eCPM) and reports the list, while onNoAD reports failures. Both
 * callbacks are moved off the main thread through AsyncTask when they arrive on it. The adapters
 * kept in nativeAdapters are matched later in onADStatusChanged, which reports app download start,
 * progress, completion and failure to an ApkListener and as tracking events.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.os.Looper;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.JsonUtils;
import com.calteno.base.utils.TimeUtils;
import com.ak.concurrent.task.AsyncTask;
import com.ak.torch.base.bean.AdAppInfo;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.cache.AdKeyGenerator;
import com.ak.torch.core.report.TrackingEvent;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.core.request.AdRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.act.GdtSdkNativeAdapterImpl;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtSdkNativeRequestAdapter implements AdRequestAdapter, NativeMediaAD.NativeMediaADListener {
    private AdRequest adParams;
    AdRenderListener<List<TorchNativeAd>> listener;
    /**
     * Filled by onADLoaded and read by onADStatusChanged. It stays null until a load returns at
     * least one non-null ad, so status events before that are ignored.
     */
    private List<GdtSdkNativeAdapterImpl> nativeAdapters;

    public GdtSdkNativeRequestAdapter(AdRequest adParams,
                                      AdRenderListener<List<TorchNativeAd>> listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    @Override
    public void request() {
        if (isSdkAvailable()) {
            // Uses the application context, not an Activity. The count passed to loadAD comes from
            // getAdCount called with 10.
            NativeMediaAD adManager = new NativeMediaAD(AppContext.getContext(),
                    adParams.getSdkInfo().getAppId(), adParams.getSdkInfo().getPosId(), this);
            adManager.loadAD(adParams.getAdCount(10));
        } else {
            if (listener != null) {
                // When the availability check fails, the SDK object is never created and the
                // listener gets code 11080001 on the calling thread.
                listener.onRequestFailed(11080001,
                        "Gdt Required Activity/Service/Permission Not Declared in AndroidManifest.xml");
            }
        }
    }

    /**
     * Returns the result of com.qq.e.comm.a.a for the application context. Any Throwable from that
     * call is logged and counts as unavailable.
     */
    private static boolean isSdkAvailable() {
        try {
            return com.qq.e.comm.a.a(AppContext.getContext());
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        return false;
    }

    private TkBean buildTorchAdInfo(NativeMediaADData data) {
        TkBean adInfo = TkBean.from(adParams);
        AdMaterial material = new AdMaterial();
        material.setImageUrl(data.getImgUrl());
        // A non-empty image list becomes a JSON array of single-key objects, so two URLs become
        // [{"url":u1},{"url":u2}], and the size is preset to 228x150.
        if (data.getImgList() != null && data.getImgList().size() > 0) {
            JSONArray array = new JSONArray();
            for (String url : data.getImgList()) {
                JSONObject object = new JSONObject();
                JsonUtils.put(object, "url", url);
                array.put(object);
            }
            material.setImageList(array);
            material.setWidth(228);
            material.setHeight(150);
        }
        try {
            // Reads the SDK object's private field q as a JSONObject. On success, pic_width and
            // pic_height overwrite any preset size, and optInt gives 0 for a missing key. If the
            // field is absent or inaccessible, the exception is only printed and the earlier size
            // stays.
            Field q = data.getClass().getDeclaredField("q");
            q.setAccessible(true);
            JSONObject jsonObject = (JSONObject) q.get(data);
            material.setWidth(jsonObject.optInt("pic_width"));
            material.setHeight(jsonObject.optInt("pic_height"));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        material.setTitle(data.getTitle());
        material.setIconUrl(data.getIconUrl());
        material.setDesc(data.getDesc());
        // 1: 下载类, 2: 打开类
        int interactionType = 2;
        material.setSourceName("广点通");
        material.setLogoUrl("http://static.example/d/jh_gdt/jh_gdt.png");
        material.setSourceId(6);

        if (data.isAPP()) {
            interactionType = 1;
            material.setButtonText("下载");
            // App info is attached only when parseAppInfo returns non-null; otherwise the TkBean
            // keeps what TkBean.from gave it.
            AdAppInfo appInfo = parseAppInfo(data);
            if (appInfo != null) {
                adInfo.setAppInfo(appInfo);
            }
        } else {
            material.setButtonText("打开");
        }
        // The key combines the space id, the description with the current time appended, and the
        // interaction type, so equal descriptions loaded at different times still get different
        // keys.
        String analysisKey = AdKeyGenerator.generateKey(adParams.getSpaceId(),
                material.getDesc() + TimeUtils.now(), interactionType);
        adInfo.setEcpm(data.getECPM());
        adInfo.setReqInfo(adParams.getReqInfo());
        adInfo.setKey(analysisKey).setMaterial(material).setExtraInfo(adParams.getExtraInfo())
                .setInteractionType(interactionType);
        return adInfo;
    }

    /**
     * Reads the same private field q. If it has an "ext" entry, copies pkg_name, appname and
     * appver into AdAppInfo fields and into appJson as app_pkg, app_name and app_vc. Missing
     * strings become "" and a missing appver becomes 0. Returns null when q is null, has no ext,
     * or any Throwable is thrown, including when ext is not an object.
     */
    private static AdAppInfo parseAppInfo(NativeMediaADData data) {
        try {
            Field q = data.getClass().getDeclaredField("q");
            q.setAccessible(true);
            JSONObject qJSONObject = (JSONObject) q.get(data);
            if (qJSONObject != null && qJSONObject.has("ext")) {
                JSONObject adInfo = qJSONObject.optJSONObject("ext");
                AdAppInfo appInfo = new AdAppInfo();
                JSONObject jsonObject = new JSONObject();
                String pkgName = adInfo.optString("pkg_name", "");
                JsonUtils.put(jsonObject, "app_pkg", pkgName);
                appInfo.packageName = pkgName;
                String appName = adInfo.optString("appname", "");
                JsonUtils.put(jsonObject, "app_name", appName);
                appInfo.appName = appName;
                int versionCode = adInfo.optInt("appver", 0);
                JsonUtils.put(jsonObject, "app_vc", versionCode);
                appInfo.versionCode = versionCode;
                appInfo.appJson = jsonObject;
                return appInfo;
            }

        } catch (Throwable e) {
            Logger2.logError(e);
        }
        return null;
    }

    @Override
    public void onADLoaded(List<NativeMediaADData> list) {
        // Nothing is reported while listener is null, not even the no-ad case.
        if (listener != null) {
            boolean hasAds = list != null && list.size() > 0;
            if (hasAds) {
                nativeAdapters = new ArrayList<>();
                List<TorchNativeAd> torchAdList = new ArrayList<>();
                for (NativeMediaADData adData : list) {
                    // Null entries are skipped. If every entry is null, the outcome goes through
                    // onNoAD just like an empty list.
                    if (adData != null) {
                        // 视频类广告预加载
                        if (adData.getAdPatternType() == 2) {
                            adData.preLoadVideo();
                        }
                        // Each adapter gets its own freshly built TkBean and key; the final
                        // argument 0 is passed through to GdtSdkNativeAdapterImpl.
                        GdtSdkNativeAdapterImpl impl = new GdtSdkNativeAdapterImpl(adParams.getAdConfig(),
                                buildTorchAdInfo(adData), adData, 0);
                        nativeAdapters.add(impl);
                        torchAdList.add(new TorchNativeAd(impl));
                    }
                }
                if (torchAdList.size() > 0) {
                    if (listener != null) {
                        // On the main looper the success is handed to AsyncTask.execute, so
                        // onRequestSuccess runs off the main thread. On any other thread it is
                        // called directly.
                        boolean isUIThread = Looper.myLooper() == Looper.getMainLooper();
                        if (isUIThread) {
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRequestSuccess(new AdRenderListener.AdListResult(torchAdList));
                                }
                            });
                        } else {
                            listener.onRequestSuccess(new AdRenderListener.AdListResult(torchAdList));
                        }
                    }
                } else {
                    onNoAD(new AdError(0, "请求广告长度位0"));
                }
            } else {
                onNoAD(new AdError(0, "请求广告长度位0"));
            }
        }
    }

    @Override
    public void onNoAD(final AdError adError) {
        // Follows the same threading rule as onADLoaded: on the main looper the failure goes
        // through AsyncTask, otherwise onRequestFailed runs on the current thread.
        boolean isUIThread = Looper.myLooper() == Looper.getMainLooper();
        if (isUIThread) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestFailed(adError.getErrorCode(), adError.getErrorMsg());
                }
            });
        } else {
            listener.onRequestFailed(adError.getErrorCode(), adError.getErrorMsg());
        }

    }

    @Override
    public void onADStatusChanged(NativeMediaADData nativeMediaADData) {
        // The ApkListener is whatever Core.invokeCore returns for the argument 101. It may be
        // null, so each call on it is guarded, while the tracking events are reported either way.
        ApkListener apkListener = (ApkListener) Core.getInstance().invokeCore(new Object[]{101});
        Logger2.logWarn("onADStatusChanged:" + nativeMediaADData.getAPPStatus() + "  apkListener:"
                + apkListener);
        if (nativeAdapters != null && nativeAdapters.size() > 0) {
            for (GdtSdkNativeAdapterImpl nativeAdapter : nativeAdapters) {
                // Adapters are matched with equalsAdData against the data each one holds. The
                // switch then reads the status from the matched adapter, not from the callback
                // argument.
                if (nativeMediaADData.equalsAdData(nativeAdapter.mediaAdData)) {
                    Set<String> keyList = new HashSet<>();
                    keyList.add(nativeAdapter.getKey());
                    switch (nativeAdapter.getAPPStatus()) {
                        case 3:
                            // The downloadCompleteReported flag makes completion report once per
                            // adapter, even if status 3 is seen again.
                            if (!nativeAdapter.downloadCompleteReported) {
                                nativeAdapter.downloadCompleteReported = true;
                                if (apkListener != null) {
                                    apkListener.onApkDownloadCompleted(keyList);
                                }
                                new TrackingEvent(nativeAdapter.getTkBean(),
                                        43,
                                        10000, 0).report();
                            }
                            break;
                        case 1:
                            // With status 1, progress 0 marks the download start, reported once
                            // through downloadStartReported. Any other progress value is forwarded
                            // on every callback.
                            if (nativeMediaADData.getProgress() == 0) {
                                if (!nativeAdapter.downloadStartReported) {
                                    nativeAdapter.downloadStartReported = true;
                                    if (apkListener != null) {
                                        apkListener.onApkDownloadStart(keyList);
                                    }
                                    new TrackingEvent(nativeAdapter.getTkBean(),
                                            42, 10000,
                                            0).report();
                                }
                            } else {
                                if (apkListener != null) {
                                    apkListener.onApkDownloadProgress(keyList,
                                            nativeMediaADData.getProgress());
                                }
                            }

                            break;
                        // Failure has no once-only flag, so every status-4 callback reports again,
                        // with code 11080000 and the pkg_name taken from getAPPInfo.
                        case 4://下载失败
                            if (apkListener != null) {
                                apkListener.onApkDownloadFailed(keyList);
                            }
                            new TrackingEvent(nativeAdapter.getTkBean(),
                                    47, 10000
                                    , 0).setErrorInfo(11080000,
                                    "gdt_download_error:" + nativeAdapter.getAPPInfo().optString(
                                            "pkg_name")).report();
                            break;
                        default:
                            break;
                    }

                }
            }

        }
    }

    /**
     * Error, video-loaded, exposure and click events from the SDK are not acted on here.
     */
    @Override
    public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {
    }

    @Override
    public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
    }

    @Override
    public void onADExposure(NativeMediaADData nativeMediaADData) {
    }

    @Override
    public void onADClicked(NativeMediaADData nativeMediaADData) {

    }

}
