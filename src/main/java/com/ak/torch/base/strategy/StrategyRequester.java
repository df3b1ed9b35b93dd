/*
 * Fetches the ad strategy (AdPipeline) for one space id, trying sources in order: test mode, the
 * in-memory proxy cache in SdkConfig, an unexpired per-space file, then a network request. Each
 * outcome reaches the caller through Callback.onResult with a code: 6 test, 5 proxy cache, 2 valid
 * file, 1 fresh network, 3 stale-file fallback, 4 nothing usable. A successful network response is
 * stamped with save_time and written to the per-space file, which later requests read back to test
 * expiry. The start time and callback are kept in fields that the HTTP callbacks read, so a second
 * request on the same instance overwrites the first's.
 */
package com.ak.torch.base.strategy;

import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.storage.FileUtil;
import com.ak.base.log.Logger2;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.RequestQueue;
import com.ak.base.net.HttpTask;
import com.calteno.base.utils.BuildUtil;
import com.calteno.base.utils.NetworkUtil;
import com.calteno.base.utils.PackageUtils;
import com.calteno.base.utils.ScreenUtils;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.config.SdkConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StrategyRequester implements HttpCallback
{
    /**
     * Assigned only on the network path; while it is null the HTTP handlers deliver nothing.
     */
    private Callback callback;
    private String spaceId;
    private long startTime;
    /**
     * Sent as "displaytype" in the request body. It is 0 unless setDisplayType is called before
     * requestStrategy.
     */
    private int displayType;

    public StrategyRequester(final String spaceId)
    {
        this.spaceId = spaceId;
    }

    public final void requestStrategy(final Callback callback)
    {
        startTime = System.currentTimeMillis();
        if (SdkConfig.isTestAd)
        {
            Logger2.logWarn("StrategyRequester request test ad,not request strategy");
            callback.onResult(null, 6, System.currentTimeMillis() - startTime);
            return;
        }

        final JSONObject cacheStrategy = SdkConfig.proxyCache.get(spaceId);
        // A proxy entry goes through the same parser, so an entry missing required keys yields
        // null and the method falls through to the file cache.
        final AdPipeline mockData = cacheStrategy != null ? parseStrategy(cacheStrategy.toString()) : null;
        Logger2.logWarn("StrategyRequester request mockData " + mockData);
        if (mockData != null)
        {
            callback.onResult(mockData, 5, 0);
            return;
        }

        final AdPipeline localCache = parseStrategy(readLocalCache(spaceId));
        Logger2.logWarn("StrategyRequester local  " + localCache);
        if (localCache != null)
        {
            Logger2.logWarn("StrategyRequester local  " + localCache.saveTime + "  " + localCache.validityPeriod);
        }

        // Valid while saveTime + validityPeriod >= now. For example, a strategy saved at 1,000,000
        // with validity 600,000 serves until now passes 1,600,000. A file without save_time reads
        // as 0 and so counts as expired.
        if (localCache != null && (localCache.saveTime + localCache.validityPeriod >= System.currentTimeMillis()))
        {
            Logger2.logWarn("StrategyRequester request local valid ");
            callback.onResult(localCache, 2, 0);
            return;
        }

        // Stored only here because the network path answers later, through onSuccess, onFailure or
        // onException.
        this.callback = callback;
        Logger2.logWarn("StrategyRequester request getOnlineData ");
        try
        {
            HttpRequest request = new HttpRequest("https://sdkrec.example/rec/v2", buildRequestBody());
            request.setMethod(0);
            request.setConnectTimeout(3000);
            request.setReadTimeout(3000);
            HttpTask task = new HttpTask(request);
            task.setCallback(this);
            RequestQueue.getInstance().add(task);
        } catch (Throwable e)
        {
            // If building or queueing the request throws, the error is logged and no onResult call
            // follows for this request.
            Logger2.logError(e);
        }
    }

    /**
     * Returns "" when reading fails, and parseStrategy turns that into null.
     */
    private static String readLocalCache(String id)
    {
        try
        {
            return FileUtil.readString(new File(PathConfig.getTcConfigFileFor(id)));
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for empty input or when any key read with getX is missing or mistyped. A single
     * bad entry in "spaces" discards the whole strategy. Keys read with optX take defaults: ro 1,
     * zjs 0, zk 1.0, max_threshold 0, save_time 0.
     */
    private static AdPipeline parseStrategy(final String string)
    {
        if (TextUtils.isEmpty(string)) return null;

        try
        {
            final JSONObject root = new JSONObject(string);
            final AdPipeline strategyData = new AdPipeline();

            strategyData.testIds = root.optJSONArray("testid");
            strategyData.timeout = root.getInt("time_out");
            strategyData.finishSign = root.getInt("finish_sign");
            strategyData.validityPeriod = root.getInt("validity_period");
            // save_time appears only in data stamped by onSuccess, so only responses that were
            // cached here carry a real save time.
            strategyData.saveTime = root.optLong("save_time", 0);

            final JSONArray spaces = root.getJSONArray("spaces");
            final ArrayList<AdPipeline.AdConfig> adConfigs = new ArrayList<>();

            for (int i = 0; i < spaces.length(); i++)
            {
                final JSONObject configObj = spaces.getJSONObject(i);
                final AdPipeline.AdConfig config = new AdPipeline.AdConfig();
                config.plId = configObj.getInt("pl_id");
                config.appKey = configObj.getString("appkey");
                config.plSpaceId = configObj.getString("pl_spaceid");
                config.ro = configObj.optInt("ro", 1);
                config.zjs = configObj.optInt("zjs", 0);
                config.timeout = configObj.getInt("time_out");
                config.adCount = configObj.getInt("adcount");
                config.ext = configObj.optJSONObject("ext");
                config.zk = configObj.optDouble("zk", 1);
                config.zjsNum = configObj.getInt("zjs_num");
                config.maxThreshold = configObj.optInt("max_threshold", 0);
                config.position = configObj.getInt("position");
                config.finishSign = configObj.getInt("finish_sign");
                adConfigs.add(config);
            }

            strategyData.spaces = adConfigs;
            return strategyData;
        } catch (Exception e)
        {
            return null;
        }
    }

    // 网络请求监听
    @Override
    public final void onSuccess(int responseCode, byte[] data)
    {
        Logger2.logWarn("StrategyRequester OnRequestListenerSuccess " + new String(data));
        try
        {
            final JSONObject root = new JSONObject(new String(data));
            AdPipeline strategyData = null;
            // A response without "code" reads as -1 and is treated like any other non-zero code,
            // falling back to the stored file.
            if (root.optInt("code", -1) == 0)
            {
                final JSONObject dataObj = root.optJSONObject("data");
                // Stamps the current time before parsing and saving, so the written file carries
                // the save time that the expiry check in requestStrategy uses. A missing "data"
                // object makes this line throw, which also leads to useLastStrategy.
                dataObj.putOpt("save_time", System.currentTimeMillis());
                strategyData = parseStrategy(dataObj.toString());
                // Only a strategy that parses is written, so a malformed response never overwrites
                // the previous file.
                if (strategyData != null)
                {
                    try
                    {
                        // A write failure is only printed; the fresh strategy is still delivered
                        // with code 1.
                        FileUtil.writeString(new File(PathConfig.getTcConfigFileFor(spaceId)), dataObj.toString());
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            if (strategyData == null)
            {
                useLastStrategy();
                return;
            }

            if (callback != null)
            {
                callback.onResult(strategyData, 1, System.currentTimeMillis() - startTime);
            }
        } catch (Exception e)
        {
            Logger2.logWarn("StrategyRequester OnRequestListenerSuccess " + e.getMessage());
            useLastStrategy();
        }
    }

    @Override
    public final void onFailure(HttpTask request, int responseCode)
    {
        Logger2.logWarn("StrategyRequester OnRequestListenerFailed " + responseCode);
        useLastStrategy();
    }

    @Override
    public final void onException(HttpTask request, Throwable t, String message)
    {
        Logger2.logWarn("StrategyRequester OnRequestListenerException " + message);
        useLastStrategy();
    }

    /**
     * A cancelled request delivers no result to the callback.
     */
    @Override
    public final void onCancel(HttpTask request)
    {

    }

    /**
     * Reads the per-space file without checking expiry, so a stale strategy is still delivered, as
     * code 3. Code 4 means the file is missing or unparsable.
     */
    private void useLastStrategy()
    {
        final AdPipeline strategyData = parseStrategy(readLocalCache(spaceId));
        Logger2.logWarn("StrategyRequester useLast " + strategyData);
        if (callback != null)
        {
            if (strategyData != null)
            {
                callback.onResult(strategyData, 3, System.currentTimeMillis() - startTime);
            } else
            {
                callback.onResult(null, 4, System.currentTimeMillis() - startTime);
            }
        }
    }

    /**
     * Serializes app, SDK, device, network and screen details plus spaceId and displayType into
     * one JSON string. If any getter throws, the error is logged and "" is returned, which is then
     * sent as the body.
     */
    private String buildRequestBody()
    {
        final JSONObject root = new JSONObject();
        try
        {
            root.put("pver", 1);
            root.put("agappkey", SdkConfig.appKey);
            root.put("apppkg", AppContext.getContext().getPackageName());
            root.put("appvint", PackageUtils.getVersionCode(AppContext.getContext().getPackageName()));
            root.put("sdkv", SdkConfig.getSdkVersion());
            root.put("sdkcorev", "3140");
            root.put("os", 1);
            root.put("imd5", BuildUtil.getImeiMd5());
            root.put("net", NetworkUtil.getNetworkType());
            root.put("carrier", BuildUtil.getCarrier());
            root.put("model", BuildUtil.getModel());
            root.put("channelid", 7);
            root.put("androidid", BuildUtil.getAndroidId());
            root.put("time", String.valueOf(TimeUtils.getCurrentTime()));
            root.put("dip", ScreenUtils.getDensityDpi());
            root.put("sw", ScreenUtils.getScreenWidth());
            root.put("fp", SdkConfig.getFingerPrint());
            root.put("so", ScreenUtils.getScreenOrientation());
            root.put("osv", BuildUtil.getOsVersion());
            root.put("sh", ScreenUtils.getScreenHeight());
            root.put("m2id", BuildUtil.getM2id());
            root.put("serialid", String.valueOf(BuildUtil.getSerial()));
            root.put("bssid", NetworkUtil.getBssid());
            root.put("appname", PackageUtils.getAppLabel(AppContext.getContext().getPackageName()));
            root.put("brand", String.valueOf(BuildUtil.getBrand()));
            root.put("imsi", BuildUtil.getImsi());
            root.put("osvint", BuildUtil.getSdkInt());
            root.put("agspaceid", spaceId);
            root.put("isScreenLocked", BuildUtil.isScreenLocked());
            root.put("oaid", BuildUtil.getOaid());
            root.put("displaytype", displayType);
            return root.toString();
        } catch (Exception e)
        {
            Logger2.logDevError(e);
        }

        return "";
    }

    /**
     * Must be called before requestStrategy, because the body is built only on the network path
     * inside that call.
     */
    public final void setDisplayType(int displayType)
    {
        this.displayType = displayType;
    }

    public interface Callback
    {
        /**
         * costTime is milliseconds elapsed since requestStrategy began; the proxy-cache and
         * valid-file paths report 0.
         */
        void onResult(AdPipeline pipeline, int resultType, long costTime);
    }
}
