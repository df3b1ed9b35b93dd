/*
 * Requests ads for one slot over HTTP and turns the response into GdtAdItem beans. RequestParams
 * builds a form body of URL-encoded JSON groups (pos, media, device, network, geo). parseResponse
 * checks ret, finds the slot's entry under data and wraps each non-empty list item. When dp_open
 * enables deep links, ads whose relation_target conflicts with whether their package is installed
 * are dropped. Their ids go into the static lastAdIds map, which buildPos sends back as
 * last_ad_ids on the next request for that slot.
 */
package com.ak.torch.plgdtapi.loader;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.ak.base.app.AppContext;
import com.ak.base.crypto.HashUtil;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.BuildUtil;
import com.calteno.base.utils.NetworkUtil;
import com.calteno.base.utils.PackageUtils;
import com.calteno.base.utils.ScreenUtils;
import com.calteno.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.CacheResult;
import com.ak.torch.base.bean.TorchExt;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.result.ParseResult;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.common.track.AdSizeHelper;
import com.ak.torch.core.loader.AbstractAdLoader;
import com.ak.torch.plgdtapi.ad.GdtAd;
import com.ak.torch.plgdtapi.ad.GdtAdItem;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GdtAdLoader extends AbstractAdLoader {

    /**
     * 按广告位记录被过滤掉的广告id
     */
    private static Map<String, StringBuilder> lastAdIds = new HashMap<>();
    /**
     * 是否启用深度连接
     */
    private boolean deepLinkEnabled;

    /**
     * deepLinkEnabled stays false when the config has no ext object or dp_open is anything but 1.
     * It decides both deep_link_version in the request and the installed-package filter in
     * parseResponse.
     */
    public GdtAdLoader(AdRequest request, String slotId) {
        super(request, slotId);
        AdConfig config = request.getConfig();
        if (config.ext != null) {
            deepLinkEnabled = config.ext.optInt("dp_open", 0) == 1;//1为开启
        }
    }

    @Override
    public final String getRequestUrl() {
        return "https://mi.gdt.qq.com/api/v3";
    }

    @Override
    public final int getAdSource() {
        return 2;
    }

    @Override
    public final byte[] getRequestBody() {
        // Returns null when encoding or JSON building fails; the exceptions are only printed.
        try {
            return new RequestParams().buildQuery();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final ParseResult parseResponse(byte[] response) {
        ParseResult result = new ParseResult();
        CacheResult<List<BaseAdBean>> cacheResult = new CacheResult<>();
        List<BaseAdBean> adContent = new ArrayList<>();
        try {
            // Decoded with the platform default charset.
            String jsonStr = new String(response);
            JSONObject root = new JSONObject(jsonStr);
            // A missing ret reads as -1 and counts as failure. The message always has rpt and has
            // msg only when non-empty, e.g. ret 102 with msg x gives "请求出错  rpt:102 msg:x".
            int rpt = root.optInt("ret" , -1);
            String msg = root.optString("msg");
            if( rpt != 0 ){//请求失败
                String rptStr = String.valueOf(rpt);
                StringBuilder errorMsg = new StringBuilder();
                errorMsg.append("请求出错 ");
                if (!rptStr.isEmpty()) {
                    errorMsg.append(" rpt:" + rptStr);
                }
                if (!msg.isEmpty()) {
                    errorMsg.append(" msg:" + msg);
                }
                result.result = failureWithMessage(11020006, errorMsg.toString());
                return result;
            }
            Logger2.logInfo( "广告数据开始解析" );
            // A missing data object or slot entry yields failure 11020005, while a missing list
            // gives noAdFailure with the same code.
            JSONObject data = root.optJSONObject("data");
            if( data == null ){
                result.result = failure(11020005);
                return result;
            }
            //根据广告位ID获取JSONObject对象
            JSONObject ad = data.optJSONObject( adRequest.getSlot().getSlotId() );
            if( ad == null ){
                result.result = failure(11020005);
                return result;
            }
            JSONArray list = ad.optJSONArray("list");
            if (list == null) {
                result.result = noAdFailure(11020005);
                return result;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject adInfo = list.optJSONObject(i);
                // Null and empty objects are skipped without an error report, but index i still
                // becomes the item's position in TorchExt, so positions can have gaps.
                if (adInfo == null || !adInfo.keys().hasNext() ) {
                    continue;
                }
                try {
                    // Each item gets its own TorchExt with the current time and index i. A
                    // JSONException here, such as a failed GdtAd validation, reports 11020003 and
                    // drops only this item.
                    GdtAdItem gdtAdItem = new GdtAdItem(adInfo, new TorchExt(adRequest.getSlot().getAppId(), adRequest.getRequestId(), adRequest.getSlot().getSlotId(), slotId, TimeUtils.now(),
                            i, adRequest.getAdType(), adRequest.getLoadMode(), adRequest.getExtraInfo() ));
                    boolean hidden = false;
                    // With deep links on, relation_target 1 hides the ad if its package is
                    // installed and 2 hides it if not; any other value keeps it. The package name
                    // comes from GdtAd.getAppInfo.
                    if (deepLinkEnabled) {
                        GdtAd gdtAd = (GdtAd) gdtAdItem.getAd();
                        boolean installed = PackageUtils.isPackageInstalled(gdtAd.getAppInfo().packageName);
                        if (gdtAd.getRelationTarget() == 1) {
                            //已安装时不展示
                            hidden = installed;
                        } else if (gdtAd.getRelationTarget() == 2) {
                            //未安装时不展示
                            hidden = !installed;
                        }
                    }
                    if (hidden) {
                        //记录不展示的广告id，下次请求时通过 last_ad_ids 上报
                        String ID_TAG = adRequest.getSlot().getSlotId();
                        final String adIdStr = gdtAdItem.getAd().getAdId();
                        if(!lastAdIds.containsKey(ID_TAG) ){
                            lastAdIds.put(ID_TAG,new StringBuilder() );
                        }
                        StringBuilder sb = lastAdIds.get(ID_TAG);
                        if( TextUtils.isEmpty( sb.toString() ) ){
                            sb.append(adIdStr);
                        }else{//已经有数据
                            //是否已经包含
                            if( !( "," + sb + "," ).contains( "," + adIdStr + "," ) ){ //没有包含
                                sb.append(",").append(adIdStr);
                            }
                        }
                    } else {
                        adContent.add(gdtAdItem);
                    }
                } catch (JSONException e) {
                    Logger2.logDevError(e);
                    Logger2.logInfo( "单条广告数据解析异常" );
                    reportError( 11020003, adInfo.toString() , e );
                }
            }
            Logger2.logInfo( "广告数据解析完毕:"+adContent.size() );
            // If every item was skipped, hidden or invalid, noAdFailure 11020007 is returned
            // instead of an empty success.
            if (adContent.isEmpty()) {
                result.result = noAdFailure( 11020007 );
                return result;
            }
            // cacheResult is passed empty; only adContent carries the parsed ads.
            result.result = success(cacheResult, 0, "" , adContent);
            return result;
        } catch (JSONException e) {
            Logger2.logDevError(e);
        }
        // Reached only when the top-level response cannot be parsed as JSON.
        result.result = failure(11020004);
        return result;
    }

    /**
     * 请求参数
     */
    private final class RequestParams {

        /**
         * Read from the context when RequestParams is created and sent as app_bundle_id.
         */
        @AJDebug( type = AJTag.STRING , value = "com.test.android" )
        private String appPackage = AppContext.getContext().getPackageName();

        private RequestParams() {

        }

        /**
         * Builds name=value pairs in fixed order, each JSON group URL-encoded as UTF-8. geo comes
         * last so it alone has no trailing "&", e.g.
         * api_version=3.2&support_https=1&pos=...&geo=....
         */
        public final byte[] buildQuery() throws UnsupportedEncodingException, JSONException {
            StringBuilder appendParams = new StringBuilder();
            appendParam(appendParams, "api_version", "3.2", true);
            appendParam(appendParams, "support_https", Integer.valueOf(1), true);
            appendParam(appendParams, "pos", URLEncoder.encode(buildPos().toString(), "UTF-8"), true);
            JSONObject media = new JSONObject();
            media.put("app_id", adRequest.getSlot().getAppId());
            media.put("app_bundle_id", appPackage);
            appendParam(appendParams, "media", URLEncoder.encode(media.toString(), "UTF-8"), true);
            JSONObject device = new JSONObject();
            device.put("os", "android");
            device.put("os_version", BuildUtil.getOsVersion());
            device.put("model", Build.MODEL);
            device.put("manufacturer", Build.MANUFACTURER);
            // Tablets report device_type 2, others 1; portrait orientation sends 0 and any other
            // orientation 90.
            device.put("device_type", BuildUtil.isTablet(AppContext.getContext()) ?  2  :  1 );
            device.put("screen_width", ScreenUtils.getScreenWidth());
            device.put("screen_height", ScreenUtils.getScreenHeight());
            device.put("dpi", ScreenUtils.getDpi());
            device.put("orientation", ScreenUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT ? 0 : 90);
            // imei_md5 is added only at shieldLevel 0, while android_id_md5 is always sent; both
            // hashes are lowercased.
            if( SdkConfig.shieldLevel == 0 ){
                String imeiMd5 = HashUtil.md5( BuildUtil.getImei() );
                device.put("imei_md5", imeiMd5.toLowerCase());
            }
            String androidIdMd5 = HashUtil.md5( BuildUtil.getAndroidId() );
            device.put("android_id_md5", androidIdMd5.toLowerCase() );
            appendParam(appendParams, "device", URLEncoder.encode(device.toString(), "UTF-8"), true);
            JSONObject network = new JSONObject();
            int networkType = NetworkUtil.getNetworkType();
            // Network types 1 and 5 are both sent as 1; other values pass through unchanged.
            network.put("connect_type", networkType == 1 || networkType == 5  ?  1  :  networkType );
            network.put("carrier", BuildUtil.getCarrier());
            appendParam(appendParams, "network", URLEncoder.encode(network.toString(), "UTF-8"), true);
            JSONObject geo = new JSONObject();
            geo.put("coord_time", TimeUtils.now());
            appendParam(appendParams, "geo", URLEncoder.encode(geo.toString(), "UTF-8"), false);
            return appendParams.toString().getBytes();
        }

        /**
         * Appends without escaping, so values must already be URL-encoded; returns the same
         * builder.
         */
        private static StringBuilder appendParam(StringBuilder sb, String name, Object param, boolean appendSeparator) {
            sb.append(name).append("=").append(param);
            if (appendSeparator) {
                sb.append("&");
            }
            return sb;
        }

        private JSONObject buildPos()  throws JSONException{
            JSONObject pos = new JSONObject();
            try {
                // A slot id that is not a number is logged and sent as 0 instead of failing the
                // request.
                pos.put("id", Long.valueOf(adRequest.getSlot().getSlotId()));
            } catch (Throwable throwable) {
                Logger2.logError(throwable);
                pos.put("id", 0);
            }
            // Only ad type 7 sends width and height, taken from AdSizeHelper as index 0 and 1.
            if ( adRequest.getAdType() == 7 ) {
                int[] screenInfo = AdSizeHelper.getAdSize();
                pos.put("width", screenInfo[0]);
                pos.put("height", screenInfo[1]);
            }
            //一次请求返回广告条数
            if ( adRequest.getLoadMode() == 4 ) {
                // Load mode 4 asks for adRequest.getAdCount(10) ads; every other mode asks for
                // one.
                int reqCount = adRequest.getAdCount( 10 );
                pos.put("ad_count", reqCount);
            } else {
                pos.put("ad_count", 1);
            }
            // Sends ids hidden in earlier responses for this slot; the field is left out when none
            // are stored.
            String adIds = !lastAdIds.containsKey( adRequest.getSlot().getSlotId() ) ?  ""  :  lastAdIds.get( adRequest.getSlot().getSlotId() ).toString();
            if( !TextUtils.isEmpty( adIds ) ){
                pos.put("last_ad_ids", adIds);
            }
            if (deepLinkEnabled) {
                pos.put("deep_link_version", 1);
            }
            return pos;
        }
    }
}
