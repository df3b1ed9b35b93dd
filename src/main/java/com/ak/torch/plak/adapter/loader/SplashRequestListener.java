/*
 * Turns the raw ad list of an online splash request into one TorchNativeSplashAd, or a failure,
 * for the adapter's requestListener. onRequestSucceeded scans for an ad whose valid date is empty
 * or today. It accepts that ad only when its video is empty or already a file URL; otherwise it
 * queues the video for download and fails. onAdSourceConvert collects the exp_ids integers, and
 * onRequestFailed passes errors straight through.
 */
package com.ak.torch.plak.adapter.loader;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.calteno.base.utils.JsonUtils;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.CacheResult;
import com.ak.torch.base.callback.RequestCallback;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.cache.AdBeanCache;
import com.ak.torch.core.loader.splash.WifiDownloadManager;
import com.ak.torch.core.request.AdRenderListener;
import com.ak.torch.plak.adapter.nativead.SplashAdPresenter;
import com.ak.torch.videoplayer.VideoCacheStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SplashRequestListener implements RequestCallback {
    private SplashRequestAdapter adapter;
    private List<Integer> expIds;

    SplashRequestListener(SplashRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onRequestSucceeded(List<BaseAdBean> baseAdBeans) {
        Logger2.logWarn("AkNativeSplashRequestAdapter onRequestSuccessed");
        // Starts empty; the labeled block below fills in status, and code and message matter only
        // on failure.
        CacheResult<Object> status = new CacheResult<>();
        // the first ad valid today decides the result; otherwise it is a failure
        loop:{
            for (BaseAdBean adBean : baseAdBeans) {
                String validDate = adBean.getAdContent().getValidDate();

                // An empty valid date counts as always valid; otherwise it must equal today
                // formatted as yyyy-MM-dd, so an ad dated yesterday is skipped and the scan moves
                // on.
                if (TextUtils.isEmpty(validDate) || TimeUtils.formatNow("yyyy-MM-dd").equals(validDate)) {
                    AdPresenter presenter = new SplashAdPresenter(adapter.splashSpace.getAdSpaceId(), adBean);

                    String file = presenter.getContent().optString("video", "");
                    String fileMd5 = presenter.getContent().optString("video_md5", "");
                    if (file.equals("") || file.startsWith("file://")) {
                        Logger2.logWarn("online splash return");
                        status.status = CacheResult.ResultStatus.SUCCESS;
                        status.data = new TorchNativeSplashAd(presenter);
                        // Video ads are cached as beans and registered in VideoCacheStore under
                        // the presenter's key.
                        if (presenter.hasVideo()) {
                            AdBeanCache.cacheAd(adBean);
                            VideoCacheStore.put(presenter.getKey(), presenter);
                        }
                        break loop;
                    }

                    // The scan stops at this ad even if later ads would qualify, and its video
                    // download is queued with the expected MD5.
                    Logger2.logWarn("online splash video downloading..");
                    status.status = CacheResult.ResultStatus.FAILURE;
                    status.message = "online splash video not offline file";
                    status.code = 11000014;
                    WifiDownloadManager.getInstance().addTask(new WifiDownloadManager.DownloadTask(file, PathConfig.getAdResDir(), "", "", fileMd5));
                    break loop;
                }
            }
            // Reached only when the loop finishes without a break, meaning no ad was valid today;
            // this includes an empty list.
            status.status = CacheResult.ResultStatus.FAILURE;
            status.message = "online splash validDate not today";
            status.code = 11000015;
        }

        if (status.status == CacheResult.ResultStatus.SUCCESS) {
            ((TorchNativeSplashAd) status.data).getINativeAdapter().getAdBean();
            AdRenderListener.AdListResult<TorchNativeSplashAd> result = new AdRenderListener.AdListResult(status.data);
            adapter.requestListener.onRequestSuccess(result);
        } else {
            adapter.requestListener.onRequestFailed(status.code, status.message);
        }
    }

    @Override
    public final void onAdSourceConvert(JSONObject jsonObject) {
        Logger2.logWarn("AkNativeSplashRequestAdapter onAdSourceConvert");
        // Reset on each call; a null object leaves it empty.
        expIds = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray jsonArray = JsonUtils.getArray(jsonObject, "exp_ids");
            for (int i = 0; i < jsonArray.length(); i++) {
                expIds.add(jsonArray.optInt(i));
            }
        }
    }

    @Override
    public final void onRequestFailed(int error, String msg) {
        Logger2.logWarn("AkNativeSplashRequestAdapter onRequestFailed");
        adapter.requestListener.onRequestFailed(error, msg);
    }
}
