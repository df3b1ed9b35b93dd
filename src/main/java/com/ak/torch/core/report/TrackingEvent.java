/*
 * Builds one tracking report as a JSON payload and posts it through LogUploader. Each constructor
 * seeds the shared RequestJson with device data plus slot identifiers, taken from explicit values,
 * from a TkBean, or from a single key for the type-100 report. Chained setters then add
 * event-specific keys. report() adds bean fields chosen by the track type and uploads the payload
 * to a URL ending in that type. Setters and report all write into the same object, so a key
 * written twice keeps its last value, and keys that report reads, such as hascomponent, must be
 * set before it runs.
 */
package com.ak.torch.core.report;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.log.Logger2;
import com.calteno.base.utils.BuildUtil;
import com.calteno.base.utils.JsonUtils;
import com.calteno.base.utils.StringUtils;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.util.SpaceIdConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为了初始化所有的参数，TrackingEvent包含多个构造方法。
 */
public final class TrackingEvent {

    /**
     * Stays null unless the TkBean constructor receives a non-null bean; report adds ad fields
     * only when it is set.
     */
    private TkBean adBean;
    /**
     * Appended to the upload URL and used by report to choose which bean fields to add.
     */
    private int trackType;
    /**
     * Created in every constructor before any filling can fail, so setters and report never see it
     * null, even after a logged error.
     */
    private RequestJson params;

    /**
     * 传入参数初始化请求参数
     *
     * @param agSpaceId 聚合广告    id。
     * @param adSpaceId 广告商广告 id。
     * @param adAppKey  广告商分发 key。
     * @param plid      广告位 id。
     * @param reqId     请求 id。
     * @param type      上报类型。
     */
    public TrackingEvent(String agSpaceId, String adSpaceId, String adAppKey, int plid, String reqId,
                         int type, int displayType, JSONArray testIdPro) {
        this.trackType = type;
        params = new RequestJson();

        try {
            // caller, tkfrom and zjs are passed as 0 because this form has no bean to read them
            // from.
            fillBaseParams(agSpaceId, adSpaceId, adAppKey, plid, reqId, type, 0, 0, displayType, testIdPro, 0);
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    public TrackingEvent(TkBean bean, int type, int caller, int tkfrom) {
        params = new RequestJson();

        // A null bean leaves trackType at 0 and params empty, so report would upload a bare type-0
        // payload with no device fields.
        if (bean == null) {
            return;
        }
        this.adBean = bean;
        this.trackType = type;

        try {
            // zjs comes from the bean here; the other two constructors send 0.
            fillBaseParams(adBean.getAgSpaceId(), adBean.getAdSpaceId(), adBean.getAdAppKey(),
                    adBean.getPlid(), adBean.getReqId(), type, caller, tkfrom, adBean.getDisplayType(), adBean.getTestIdPro(), adBean.getZjs());
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    public TrackingEvent(String sspKey) {
        // Kept equal to the type key that fillSimpleParams writes, so the URL suffix and the
        // payload type agree.
        this.trackType = 100;
        params = new RequestJson();
        try {

            fillSimpleParams(sspKey);
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    public TrackingEvent setSplashStatus(boolean isSuccess, long requestTime, long responseTime) {
        // Success maps to 0 and failure to 1. Both timestamps are stored as strings, for example
        // 1500 becomes "1500".
        JsonUtils.putValue(params, "splash_status", isSuccess ? 0 : 1);
        JsonUtils.putValue(params, "splash_st", String.valueOf(requestTime));
        JsonUtils.putValue(params, "splash_et", String.valueOf(responseTime));
        return this;
    }

    public TrackingEvent setTouchData(View view, Point down, Point up) {

        // Each part is optional: a null view or point leaves its keys out instead of writing
        // zeros.
        if (view != null) {
            JsonUtils.putValue(params, "touchablex", view.getWidth());
            JsonUtils.putValue(params, "touchabley", view.getHeight());
        }
        if (down != null) {
            JsonUtils.putValue(params, "downx", down.x);
            JsonUtils.putValue(params, "downy", down.y);
        }
        if (up != null) {
            JsonUtils.putValue(params, "upx", up.x);
            JsonUtils.putValue(params, "upy", up.y);
        }
        return this;
    }

    public TrackingEvent setDlStatusType(int type) {
        JsonUtils.putValue(params, "dl_status_type", type);
        return this;
    }

    public TrackingEvent setUrlInfo(String from, String to) {
        // action_time is also written by setClickInfo and setBeginTime, so the last of these calls
        // sets it. Here the second argument goes under source_url, while setClickInfo stores its
        // target as link_url.
        JsonUtils.putValue(params, "action_time", System.currentTimeMillis());
        JsonUtils.putValue(params, "current_url", from);
        JsonUtils.putValue(params, "source_url", to);
        return this;
    }

    public TrackingEvent setClickInfo(String from, String to, int type, int result) {
        JsonUtils.putValue(params, "action_time", System.currentTimeMillis());
        JsonUtils.putValue(params, "current_url", from);
        JsonUtils.putValue(params, "link_url", to);
        JsonUtils.putValue(params, "user_touch", type);
        JsonUtils.putValue(params, "link_redirect", result);
        return this;
    }

    public TrackingEvent setBeginTime(String url, long beginTime) {
        JsonUtils.putValue(params, "action_time", System.currentTimeMillis());
        JsonUtils.putValue(params, "current_url", url);
        // A beginTime of -1 leaves begin_time out; any other value, 0 included, is written.
        if (beginTime != -1) {
            JsonUtils.putValue(params, "begin_time", beginTime);
        }
        return this;
    }

    public TrackingEvent setRequestInfo(int type, int count, int distributeCount, int status, int errcode,
                                        String errmsg, long costTime, String loadId) {
        JsonUtils.putValue(params, "reqtype", type);//请求类型
        JsonUtils.putValue(params, "reqnum", count);//请求次数
        JsonUtils.putValue(params, "resnum", distributeCount);//当前返回渠道数
        JsonUtils.putValue(params, "status", status);//请求状态
        // errcode and errmsg are written only for status 1. status is also written by
        // setStrategyInfo, so calling both keeps whichever ran later.
        if (status == 1) {
            JsonUtils.putValue(params, "errcode", errcode);
            JsonUtils.putValue(params, "errmsg", StringUtils.removeWhitespace(errmsg));
        }
        // The cost is stored as a string, while setStrategyInfo stores its costs as numbers.
        JsonUtils.putValue(params, "reqtime", String.valueOf(costTime));//请求耗时
        JsonUtils.putValue(params, "loadid", loadId);

        return this;
    }

    public TrackingEvent setStrategyInfo(int strategyType, long strategyCost, int status, String errmsg, long totalCostT) {
        JsonUtils.putValue(params, "strategy_type", strategyType);//策略参数
        JsonUtils.putValue(params, "strategy_cost", strategyCost);//策略参数提供方耗时

        JsonUtils.putValue(params, "status", status);
        if (status == 1) {
            JsonUtils.putValue(params, "errmsg", StringUtils.removeWhitespace(errmsg));
        }
        JsonUtils.putValue(params, "costtime", totalCostT);
        return this;
    }

    public TrackingEvent setAdResponse(JSONObject adres) {
        // For type 10 with a bean, report overwrites adres with the bean's own response. The value
        // set here survives only for other types or for events without a bean.
        JsonUtils.putValue(params, "adres", adres);
        return this;
    }

    public TrackingEvent setViewTime(int viewTime) {
        // Integer division by 1000 keeps whole units only, for example 2500 gives 2 and 999 gives
        // 0.
        JsonUtils.putValue(params, "v_time", viewTime / 1000L);
        return this;
    }

    public TrackingEvent setActionTypeClick() {
        // Shares actiontype with setAdLinkAction, so whichever runs last wins; this one always
        // writes 1.
        JsonUtils.putValue(params, "actiontype", 1);
        return this;
    }

    public TrackingEvent setAdLinkAction(String adLink, int actionType) {
        JsonUtils.putValue(params, "adlink", adLink);
        JsonUtils.putValue(params, "actiontype", actionType);
        return this;
    }

    public TrackingEvent setCacheType(int cacheType) {
        JsonUtils.putValue(params, "cachetype", cacheType);
        return this;
    }

    public TrackingEvent setCacheStatus(int cacheStatus) {
        JsonUtils.putValue(params, "cachestatus", cacheStatus);
        return this;
    }

    public TrackingEvent setDlSourceFrom(int sourceFrom) {
        JsonUtils.putValue(params, "dl_source_from", sourceFrom);
        return this;
    }

    public TrackingEvent setDislikeLevel(int level) {
        JsonUtils.putValue(params, "dislikelevel", level);
        return this;
    }

    public TrackingEvent setHasComponent(boolean hasComponent) {
        JsonUtils.putValue(params, "hascomponent", hasComponent);
        return this;
    }

    public TrackingEvent setInstallInfo(int source, int type, int status) {
        JsonUtils.putValue(params, "install_source", source);
        JsonUtils.putValue(params, "installer_type", type);
        JsonUtils.putValue(params, "pkg_status", status);
        return this;
    }

    public TrackingEvent setErrorInfo(int errcode, String errmsg) {
        // Writes the same keys as the failure branch of setRequestInfo but with no status check,
        // so it overwrites them.
        JsonUtils.putValue(params, "errcode", errcode);
        JsonUtils.putValue(params, "errmsg", StringUtils.removeWhitespace(errmsg));
        return this;
    }

    public TrackingEvent setDpSourceFrom(int sourcefrom) {
        JsonUtils.putValue(params, "dp_source_from", sourcefrom);
        return this;
    }

    public void report() {
        String baseUrl = "https://sdk.tracking.example/aggregate?type=";

        // Only events built from a non-null bean get these fields, because the other constructors
        // never set adBean.
        if (adBean != null) {

            // Type 100 skips the identity id, and types 0 and 100 skip the reserved flag.
            if (trackType != 100) {
                JsonUtils.putValue(params, "indentity_id", adBean.getIdentityId());
            }
            if (trackType != 0 && trackType != 100) {
                JsonUtils.putValue(params, "isreserved", adBean.isReserved());
            }
            JsonUtils.putValue(params, "adid", adBean.getAdId());
            JsonUtils.putValue(params, "adt_info", adBean.getAdtInfo());

            // Cases 10 and 11 have no break. Type 10 also gets the type-11 and type-21 keys, and
            // type 11 also gets the type-21 keys. template is put again at each step with the same
            // value.
            switch (trackType) {
                case 10:
                    JsonUtils.putValue(params, "adres", adBean.getAdRes(true));

                    // hascomponent is read back from the payload, so setHasComponent must run
                    // before report for comdisplay to be added; the same holds for the component
                    // click keys below.
                    if (params.has("hascomponent") && params.optBoolean("hascomponent")) {
                        JsonUtils.putValue(params, "comdisplay", adBean.getComDisplay());
                    }
                    if (!TextUtils.isEmpty(adBean.getTemplate())) {
                        JsonUtils.putValue(params, "template", adBean.getTemplate());
                    }

                case 11:
                    JsonUtils.putValue(params, "adlink", adBean.getLinkInfo().adLink);

                    if (params.has("hascomponent") && params.optBoolean("hascomponent")) {
                        JsonUtils.putValue(params, "comclktype", adBean.getComClickInfo().clkType);
                        JsonUtils.putValue(params, "comlink", adBean.getComClickInfo().comLink);
                    }
                    if (!TextUtils.isEmpty(adBean.getTemplate())) {
                        JsonUtils.putValue(params, "template", adBean.getTemplate());
                    }
                    // 继续补充模板与点击类型
                case 21:
                    if (!TextUtils.isEmpty(adBean.getTemplate())) {
                        JsonUtils.putValue(params, "template", adBean.getTemplate());
                    }
                    JsonUtils.putValue(params, "clktype", adBean.getClkType());
                    break;
                case 22:
                    JsonUtils.putValue(params, "clktype", adBean.getComClickInfo().clkType);
                    break;
                case 41:
                case 42:
                case 43:
                case 51:
                case 44:
                case 45:
                case 46:
                case 47:
                case 61:
                case 65:
                    // A missing package name is sent as an empty string, so these download-related
                    // types still carry dl_pkg.
                    JsonUtils.putValue(params, "dl_pkg", adBean.getLinkInfo().dlPkg != null ? adBean.getLinkInfo().dlPkg : "");
                    break;
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                    // Types 81 to 85 switch to a different base URL; the type is still appended to
                    // it below.
                    baseUrl = "https://sdk.tracking.example/videotrace?type=";
                    break;
                case 31:
                    if (!TextUtils.isEmpty(adBean.getTemplate())) {
                        JsonUtils.putValue(params, "template", adBean.getTemplate());
                    }
                    break;
            }
        }

        Logger2.logWarn("Tracking type:" + trackType + " from:" + params.optString("tkfrom"));
        // The URL is the base plus the decimal type, for example type 41 ends in type=41. The
        // upload tag is torch_ followed by the same number.
        LogUploader.upload(baseUrl + trackType,
                params.toString(), true, false, false,
                "torch_" + trackType, new UploadCallback());
    }

    private RequestJson fillBaseParams(String agspaceid, String adspaceid, String adappkey, int plid, String reqId,
                                       int type, int caller, int tkfrom, int displaytype, JSONArray testIdPro, int zjs) {

        try {
            // Device fields go in first, so the slot keys below are layered on top of them and win
            // on any clash.
            params.fillWithChannel();
            JsonUtils.putValue(params, "adspaceid", adspaceid);
            JsonUtils.putValue(params, "agappkey", SdkConfig.appKey);
            JsonUtils.putValue(params, "caller", caller);
            JsonUtils.putValue(params, "tkfrom", tkfrom);
            // When no aggregate space id is given, one is derived from adspaceid through
            // SpaceIdConverter.
            if (TextUtils.isEmpty(agspaceid)) {
                JsonUtils.putValue(params, "agspaceid", SpaceIdConverter.convert(adspaceid));
            } else {
                JsonUtils.putValue(params, "agspaceid", agspaceid);
            }
            if (TextUtils.isEmpty(adappkey)) {
                // 由聚合 appkey 去掉 "ag" 前缀得到
                String adappKey = SdkConfig.appKey;
                // An empty aggregate key yields null. A key starting with ag loses those two
                // letters, for example ag12ab becomes 12ab, and a bare ag becomes an empty string.
                // Any other key is sent unchanged.
                if (TextUtils.isEmpty(adappKey)) {
                    adappKey = null;
                } else if (adappKey.startsWith("ag")) {
                    adappKey = adappKey.substring(2, adappKey.length());
                }
                JsonUtils.putValue(params, "adappkey", adappKey);
            } else {
                JsonUtils.putValue(params, "adappkey", adappkey);
            }
            JsonUtils.putValue(params, "plid", plid);
            JsonUtils.putValue(params, "reqid", reqId);
            JsonUtils.putValue(params, "type", type);
            JsonUtils.putValue(params, "caller", caller);
            JsonUtils.putValue(params, "tkfrom", tkfrom);
            JsonUtils.putValue(params, "displaytype", displaytype);
            JsonUtils.putValue(params, "testIdpro", testIdPro);
            JsonUtils.putValue(params, "zjs", zjs);
            JsonUtils.putValue(params, "oaid", BuildUtil.getOaid());
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        return params;
    }

    private RequestJson fillSimpleParams(String agspaceid) {
        try {
            params.fillWithChannel();
        } catch (JSONException e) {
        }
        // Runs even when fillWithChannel threw a JSONException, so the type-100 payload still gets
        // these slot keys. The given key is sent as agspaceid.
        JsonUtils.putValue(params, "agspaceid", agspaceid);
        JsonUtils.putValue(params, "agappkey", SdkConfig.appKey);
        JsonUtils.putValue(params, "type", 100);
        JsonUtils.putValue(params, "caller", 0);
        JsonUtils.putValue(params, "tkfrom", 0);
        JsonUtils.putValue(params, "displaytype", 5);
        JsonUtils.putValue(params, "testIdpro", null);
        JsonUtils.putValue(params, "zjs", 0);
        return params;
    }

}
