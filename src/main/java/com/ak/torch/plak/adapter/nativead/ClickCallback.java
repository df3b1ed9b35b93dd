/*
 * Finishes a process id 203 click from DefNativeAdAdapter after ResourceDownloader reports back.
 * On success it copies the ad, start and end URL lists into the ad wrapper's JSON and updates the
 * cached ad. When the adapter's click URL is the ad's own click URL, it also records the
 * downloaded path as app info. In both outcomes the adapter's action is then performed.
 */
package com.ak.torch.plak.adapter.nativead;

import android.app.Activity;

import com.calteno.base.utils.JsonUtils;
import com.ak.torch.base.bean.AdAppInfo;
import com.ak.torch.click.handler.ResourceDownloader;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.cache.AdBeanCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

final class ClickCallback implements ResourceDownloader.Callback {
    private DefNativeAdAdapter adapter;
    private Activity activity;
    private int actionType;
    private ActionCallBack callBack;

    ClickCallback(DefNativeAdAdapter adapter, Activity activity, int actionType, ActionCallBack callBack) {
        this.adapter = adapter;
        this.activity = activity;
        this.actionType = actionType;
        this.callBack = callBack;
    }

    @Override
    public final void onSuccess(String path, String message) {
        JSONObject json = adapter.adWrapper.getJson();
        {
            // Each block turns one URL list into a JSONArray, keeping its order, and writes it
            // with JsonUtils.put; an empty list yields an empty array.
            JSONArray jsonArray = new JSONArray();
            List<String> adUrl = adapter.adWrapper.getAdContent().getAdInfo().getAdUrls();
            for (int i = 0; i < adUrl.size(); i++) {
                jsonArray.put(adUrl.get(i));
            }
            JsonUtils.put(json, "", jsonArray);
        }
        {
            JSONArray jsonArray = new JSONArray();
            List<String> startUrl = adapter.adWrapper.getAdContent().getAdInfo().getStartUrls();
            for (int i = 0; i < startUrl.size(); i++) {
                jsonArray.put(startUrl.get(i));
            }
            JsonUtils.put(json, "", jsonArray);
        }
        {
            JSONArray jsonArray = new JSONArray();
            List<String> endUrl = adapter.adWrapper.getAdContent().getAdInfo().getEndUrls();
            for (int i = 0; i < endUrl.size(); i++) {
                jsonArray.put(endUrl.get(i));
            }
            JsonUtils.put(json, "", jsonArray);
        }

        // The cache is updated after the JSON edits, so the stored bean includes them.
        AdBeanCache.updateAd(adapter.adWrapper);

        // The path is recorded only when clickUrl still equals the click info URL it was filled
        // from.
        if (adapter.clickUrl.equals(adapter.adWrapper.getAdContent().getClickInfo().url)) {
            JSONObject clickBelts = new JSONObject();

            JsonUtils.put(clickBelts, "path", path);
            AdAppInfo appInfo = new AdAppInfo();
            appInfo.path = path;
            appInfo.extras = clickBelts;
            adapter.adWrapper.getAdContent().setAppInfo(appInfo);
        }

        adapter.performAction(activity, actionType, callBack);
    }

    @Override
    public final void onFailure() {
        // A failed download still performs the action, so the click is not dropped.
        adapter.performAction(activity, actionType, callBack);
    }
}
