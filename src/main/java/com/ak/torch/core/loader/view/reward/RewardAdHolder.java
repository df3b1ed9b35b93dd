/*
 * Holds a native ad and a reward listener. show opens the reward video page in a host activity
 * named by class, passing the page type, the ad's content JSON and an orientation. Before
 * launching, it stores a RewardBridge wrapping the listener in RewardVideoActivity's static field.
 * That field is how the listener reaches the opened page, and each show replaces it.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ak.base.app.AppContext;
import com.ak.torch.base.bean.AdExtras;
import com.ak.torch.core.ad.TorchNativeAd;

import org.json.JSONObject;

/**
 * 持有激励视频广告，show() 时在 TorchActivity 中打开激励视频页
 */
public final class RewardAdHolder {
    /**
     * TorchActivity 的页面类型：激励视频页
     */
    public static final int BRIDGE_TYPE = 2;

    public final TorchNativeAd nativeAd;
    private RewardAdListener listener;

    public RewardAdHolder(TorchNativeAd ad, AdExtras settings, RewardAdListener listener) {
        this.nativeAd = ad;
        this.listener = listener;
    }

    public void show(Activity activity) {
        RewardVideoActivity.bridge = new RewardBridge(listener);
        JSONObject content = nativeAd.getContent();
        // Without an activity, the application context is used. Starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is set below.
        Context context = activity != null ? activity : AppContext.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, "com.ak.torch.shell.landingpage.TorchActivity");
        intent.putExtra("type", BRIDGE_TYPE);
        intent.putExtra("content", content.toString());
        // Passes 1 when height exceeds width (e.g. h 1920 and w 1080 give 1). Otherwise it passes
        // 2, including equal or missing sizes, which read as 0.
        intent.putExtra("o", content.optInt("h") > content.optInt("w") ? 1 : 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
