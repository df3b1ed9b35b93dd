/*
 * Reports ad lifecycle events for one ad and exposes the ad's content fields. Show, click, close,
 * video and render callbacks each build a TrackingEvent from the shared TkBean, pick an event
 * code, and attach the show or click source, cache type and cache status where used. Content
 * getters read tkBean.getContent(false), and strategy getters read plSpace.ext. resetView reads a
 * container's click listener by reflection. It saves a listener from outside the checked package
 * on a hidden DevClickProxyView child, and puts that listener back once the container's listener
 * comes from the checked package; saveDevViewListener and getDevListener both use that proxy child
 * as their storage.
 */
package com.ak.torch.core.action;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.OnSkipClickListener;
import com.ak.torch.base.listener.OnVideoCallback;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.base.strategy.AdPipeline;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.report.TrackingEvent;
import com.ak.torch.core.view.DevClickProxyView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：事件触发类
 */
public class NativeAdAdapter implements AdPresenter {

    /**
     * Flips to true on the first onAdShowed call, so the first show reports event 10 and every
     * later one reports 11.
     */
    protected boolean showed = false;
    /**
     * Source value sent with click events; it stays 1 until setClickTkFrom changes it.
     */
    protected int clickTkFrom = 1;
    /**
     * Cache type attached to show and click events, fixed at construction.
     */
    protected int cacheType;

    private AdPipeline.AdConfig plSpace;
    private TkBean tkBean;

    /**
     * Arguments are stored as given; plSpace and tkBean are later dereferenced without null
     * checks, so a null here makes most methods throw.
     */
    public NativeAdAdapter(AdPipeline.AdConfig plSpace, TkBean tkBean, int cacheType) {
        this.plSpace = plSpace;
        this.tkBean = tkBean;
        this.cacheType = cacheType;
    }

    @Override
    public void setClickTkFrom(int clickTkFrom) {
        this.clickTkFrom = clickTkFrom;
    }

    @Override
    public void setSplashTemplate(String template) {
        // Writes into the shared TkBean, so anything else holding the same bean sees the new
        // template.
        tkBean.setTemplate(template);
    }

    /**
     * 上报展示链接
     */
    @Override
    public void onAdShowed(View adView, boolean hasComponent, int showTkFrom) {
        // A repeat show is reported as event 11 instead of 10; the component flag is true only
        // when both the caller and the bean enable components.
        if (showed) {
            Logger2.logInfo("" + tkBean.getAdSpaceId() + "" + tkBean.getAdId());
            new TrackingEvent(tkBean, 11, 0, showTkFrom)
                    .setCacheType(cacheType)
                    .setCacheStatus(tkBean.getCacheStatus())
                    .setHasComponent(hasComponent && tkBean.isComponentEnabled())
                    .report();
        } else {
            // Set before reporting so every later call takes the repeat branch.
            showed = !showed;
            Logger2.logInfo("" + tkBean.getAdSpaceId() + "" + tkBean.getAdId());
            new TrackingEvent(tkBean, 10, 0, showTkFrom)
                    .setCacheType(cacheType)
                    .setCacheStatus(tkBean.getCacheStatus())
                    .setHasComponent(hasComponent && tkBean.isComponentEnabled())
                    .report();
        }
    }

    public void onAdShowedOther(View adView, boolean hasComponent, int showTkFrom) {
        // Reports event 12 without changing the showed flag and without component data; adView and
        // hasComponent are not used.
        new TrackingEvent(tkBean, 12, 0, showTkFrom)
                .setCacheType(cacheType)
                .setCacheStatus(tkBean.getCacheStatus())
                .report();
    }


    public void onAdShowed(View adView) {
        // Shorthand with no component and show source 0.
        onAdShowed(adView, false, 0);
    }

    /**
     * 点击动作，无触点信息
     */
    public void onAdClick(Activity activity, View adView) {
        onAdClick(activity, adView, null, null);
    }

    /**
     * 点击上报信息
     */
    public void onAdClickOther(View adView) {
        // Reports event 23 with the view but no touch points, using the current clickTkFrom; cache
        // fields are not set.
        new TrackingEvent(tkBean, 23, 0, clickTkFrom)
                .setTouchData(adView, null, null)
                .report();
    }

    /**
     * No-op in this class.
     */
    @Override
    public void onComClick(Point downP, int touchId) {
    }

    /**
     * 点击动作
     */
    @Override
    public void onAdClick(Activity activity, View adView, Point downP, Point upP) {
        logIfNullView(adView);
        // Touch type 0 maps to action code 0, and no callback is passed.
        onAdClick(activity, adView, 0, null, downP, upP);
    }

    /**
     * 点击动作，无触点信息
     */
    public void onAdClick(Activity activity, View adView, int touchId, ActionCallBack callBack) {
        logIfNullView(adView);
        // touchId is forwarded as the touch type, so any non-zero value yields action code 10000.
        onAdClick(activity, adView, touchId, callBack, null, null);
    }

    /**
     * 点击动作
     */
    @Override
    public void onAdClick(Activity activity, View adView, int touchType, ActionCallBack callBack, Point downP, Point upP) {
        //点击链接
        new TrackingEvent(tkBean, 21, toActionCode(touchType), clickTkFrom)
                .setTouchData(adView, downP, upP)
                .setCacheStatus(tkBean.getCacheStatus())
                .setCacheType(cacheType)
                .report();

    }

    /**
     * 点击关闭链接
     */
    @Override
    public void onAdClosed(int showTkFrom) {
        // Both onAdClosed overloads report event 31 with cache status; this one carries no dislike
        // level.
        new TrackingEvent(tkBean, 31, 0, showTkFrom)
                .setCacheStatus(tkBean.getCacheStatus())
                .report();
    }

    public void onAdOtherClosed(int showTkFrom) {
        // Event 32 is sent without cache status or cache type.
        new TrackingEvent(tkBean, 32, 0, showTkFrom)
                .report();
    }

    @Override
    public void onAdClosed(int dislikeReason, String others, int showTkFrom) {
        // others is not used; only dislikeReason is attached.
        new TrackingEvent(tkBean, 31, 0, showTkFrom)
                .setCacheStatus(tkBean.getCacheStatus())
                .setDislikeLevel(dislikeReason)
                .report();
    }

    /**
     * 非0触点类型返回10000，否则返回0
     */
    protected static int toActionCode(int touchType) {
        // For example, touchType 3 gives 10000 * 1 = 10000 and touchType 0 gives 0; negative
        // values also count as non-zero.
        return 10000 * (touchType != 0 ? 1 : 0);
    }

    /**
     * 返回当前广告唯一标识
     */
    @Override
    public String getKey() {
        return tkBean.getKey();
    }

    /**
     * 返回广告源原始数据
     */
    @Override
    public JSONObject getContent() {
        // Passes false to getContent; the same call backs every content getter below.
        return tkBean.getContent(false);
    }

    /**
     * 是否含有智能卡片
     */
    @Override
    public boolean hasComponent() {
        // Returns false in this class, and getComponentName returns null to match.
        return false;
    }

    @Override
    public String getComponentName() {
        return null;
    }

    @Override
    public AdPipeline.AdConfig getPlSpace() {
        return plSpace;
    }

    /**
     * 获取广告动作类型
     */
    @Override
    public int getActionType() {
        // Maps bean action codes 0, 1 and 2 to 1, 2 and 4; any other code gives -1.
        switch (tkBean.getActionTypeCode()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            default:
                return -1;

        }
    }

    /**
     * 获取广告位id
     */
    @Override
    public String getAdSpaceId() {
        return tkBean.getAdSpaceId();
    }

    @Override
    public int getAPPStatus() {
        return 0;
    }

    /**
     * 返回应用信息副本，附带key，去掉path和app_md5
     */
    @Override
    public JSONObject getAPPInfo() {
        JSONObject json;
        try {
            // If getApkInfo returns null, the resulting exception is caught below and an empty
            // object is returned.
            json = tkBean.getApkInfo().extras;
            if (json != null) {
                // Copies through a string round trip so the edits below leave the bean's own
                // extras unchanged.
                json = new JSONObject(json.toString());
                json.put("key", tkBean.getKey());

                if (json.has("path"))
                    json.remove("path");

                if (json.has("app_md5"))
                    json.remove("app_md5");

                return json;
            }
        } catch (Exception e) {
            Logger2.logDevError(e);
        }
        // Reached when the extras are null or any step above throws; callers get an empty object,
        // never null.
        return new JSONObject();
    }

    @Override
    public boolean hasVideo() {
        // True only when the content has a non-empty video string; a missing key counts as empty.
        return !TextUtils.isEmpty(tkBean.getContent(false).optString("video", ""));
    }

    @Override
    public String getVideoUrl() {
        return tkBean.getContent(false).optString("video", "");
    }

    @Deprecated
    @Override
    public void onVideoChanged(int type, int time, int showTkFrom) {
        // Forwards a null view, which the other overload does not use.
        onVideoChanged(null, type, time, showTkFrom);
    }

    @Override
    public void onVideoChanged(View videoView, int type, int time, int showTkFrom) {
        // The caller's type is used directly as the event code, with the play time attached.
        new TrackingEvent(tkBean, type, 0, showTkFrom)
                .setViewTime(time)
                .report();
    }

    @Override
    public void updateVideoProgress(int playTime) {
    }

    /**
     * 广告渲染成功
     */
    @Override
    public void onAdRenderSuccess(View adView, int type, int from) {
        // The event code comes from the caller; onAdRenderFailed reports the same way.
        new TrackingEvent(tkBean, type, 0, from)
                .report();
    }


    public void onAdRenderFailed(View adView, int type, int from) {
        // Same as onAdRenderSuccess; only the caller's type decides which event is sent.
        new TrackingEvent(tkBean, type, 0, from)
                .report();
    }

    @Override
    public BaseAdBean getAdBean() {
        // Returns null in this class; use getTkBean for the ad's bean.
        return null;
    }

    @Override
    public TkBean getTkBean() {
        return tkBean;
    }

    private static void logIfNullView(View adView) {
        // Only logs; a null view still goes on to the click report.
        if (adView == null) {
            Logger2.logInfo("");
        }
    }

    public boolean openDeepLink() {
        return false;
    }

    public boolean openInstalledApk() {
        return false;
    }

    @Override
    public boolean isPreCache() {
        return false;
    }

    public int getCacheType() {
        return cacheType;
    }

    public int getDisplayType() {
        return 0;
    }

    @Override
    public void resetView(ViewGroup viewGroup) {
        // Removals are posted instead of done inline so the child list does not shrink while this
        // loop walks it by index.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            String name = childView.getClass().getName();
            if (name.equals("com.bytedance.sdk.openadsdk.core.EmptyView")) {
                // The Handler binds to the calling thread's Looper, so resetView must run on a
                // thread that has one, normally the UI thread.
                Handler mHandler = new Handler();
                mHandler.post(new RemoveEmptyViewTask(viewGroup, childView));
            }
            if (name.equals("")) {
                Handler mHandler = new Handler();
                mHandler.post(new RemoveCoverViewTask(viewGroup, childView));
            }
        }

        // Null when no click listener is set or the reflection fails.
        View.OnClickListener listener = getListenerFromView(viewGroup);
        // A listener whose class is outside the checked package is treated as the developer's and
        // copied onto the proxy child.
        if (listener != null && !listener.getClass().getName().contains("com.bytedance.sdk.openadsdk")) {
            saveDevViewListener(viewGroup, listener);
            Logger2.logWarn("DefNativeAdAdapterImpl save dev listener");
        }
        // When the container's listener comes from the checked package, the saved developer
        // listener, if any, is set back on the container.
        if (listener != null && listener.getClass().getName().contains("com.bytedance.sdk.openadsdk")) {
            listener = getDevListener(viewGroup);
            if (listener != null) {
                viewGroup.setOnClickListener(listener);
            }
            Logger2.logWarn("DefNativeAdAdapterImpl reset listener");
        }
    }

    @Override
    public void resetView(ViewGroup viewGroup, View redirectView) {
        // redirectView is ignored.
        resetView(viewGroup);
    }

    @Override
    public int getShowMode() {
        return 0;
    }

    @Override
    public List<String> getImageList() {
        // Returns at most three URLs, and only when imgs has three or more entries; for example,
        // two entries give an empty list, and five give the non-empty url values of the first
        // three.
        JSONObject content = getContent();
        List<String> list = new ArrayList<>();
        if (content.has("imgs")) {
            JSONArray imgs = content.optJSONArray("imgs");
            if (imgs != null && imgs.length() >= 3) {
                for (int i = 0; i < 3; i++) {
                    JSONObject json = imgs.optJSONObject(i);
                    if (json != null && json.has("url")) {
                        String url = json.optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            list.add(url);
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public String getButtonText() {
        // Like the getters below, a missing key gives an empty string, or 0 for the width and
        // height getters.
        return getContent().optString("btntext");
    }

    @Override
    public int getImageWidth() {
        return getContent().optInt("w");
    }

    @Override
    public int getImageHeight() {
        return getContent().optInt("h");
    }

    @Override
    public String getAdPlName() {
        return getContent().optString("source_name");
    }

    @Override
    public String getAdPlIcon() {
        return getContent().optString("icon");
    }

    @Override
    public String getAdLogo() {
        return getContent().optString("logo");
    }

    @Override
    public String getTitle() {
        return getContent().optString("title");
    }

    @Override
    public String getDescription() {
        return getContent().optString("desc");
    }

    @Override
    public String getContentImg() {
        return getContent().optString("contentimg");
    }

    /**
     * 保存开发者视图监听器
     */
    public void saveDevViewListener(ViewGroup viewGroup, View.OnClickListener listener) {
        // If several proxy children exist, the last one found is used.
        DevClickProxyView devClickProxyView = null;
        if (viewGroup.getChildCount() > 0) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof DevClickProxyView) {
                    devClickProxyView = (DevClickProxyView) childView;
                }
            }
        }

        // A zero-size proxy child is added only when none exists, so repeated saves reuse it and
        // overwrite its listener.
        if (devClickProxyView == null) {
            devClickProxyView = new DevClickProxyView(AppContext.getContext());
            viewGroup.addView(devClickProxyView, new ViewGroup.LayoutParams(0, 0));
        }

        devClickProxyView.setOnClickListener(listener);

    }

    public View.OnClickListener getDevListener(ViewGroup viewGroup) {
        // Returns the listener of the first proxy child, or null when none has been added.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof DevClickProxyView) {
                return getListenerFromView(childView);
            }
        }
        return null;
    }

    /**
     * 反射对应View的监听器
     */
    public View.OnClickListener getListenerFromView(View view) {
        if (view == null) return null;
        try {
            // Reads View's private mListenerInfo and then ListenerInfo.mOnClickListener; if either
            // field cannot be found or accessed, the exception is printed and null is returned.
            Field listenerInfo = View.class.getDeclaredField("mListenerInfo");
            listenerInfo.setAccessible(true);

            Object obj = listenerInfo.get(view);
            if (obj == null) return null;
            listenerInfo = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            listenerInfo.setAccessible(true);
            obj = listenerInfo.get(obj);
            if (obj != null && obj instanceof View.OnClickListener) {
                return (View.OnClickListener) obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View getVideoView(Activity activity, boolean autoStart, boolean isMute) {
        return null;
    }

    @Override
    public int getTemplateId() {
        // A missing template key gives 0.
        return getStrategyExt().optInt("template", 0);
    }

    @Override
    public JSONObject getStrategyExt() {
        // Falls back to a new empty object so callers never get null; changes made to that
        // fallback are not kept.
        if (plSpace.ext == null) {
            return new JSONObject();
        }
        return plSpace.ext;
    }

    @Override
    public void setOnSkipClickListener(OnSkipClickListener skipClickListener) {
    }

    @Override
    public void setVideoListener(OnVideoCallback videoCallback) {
    }

    @Override
    public void setOnVideoClickListener(OnVideoClickListener videoClickListener) {
    }


}
