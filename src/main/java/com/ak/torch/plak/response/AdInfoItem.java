/*
 * Wraps one ad object from the server reply and exposes it through the AdContent interface. The
 * constructor checks that ad_info and action exist, that action has a path and that the creative
 * is usable, throwing JSONException otherwise so the caller can drop the ad. Most getters read
 * their value from the JSON on first use and cache it in a field, and getActionInfo and
 * getAdMaterial add keys to the nested objects they read. The event methods send an EventReporter
 * with a fixed event code, this ad and its AdExtraInfo, several of them only when the request's
 * flow type, and sometimes static type, is 0.
 */
package com.ak.torch.plak.response;

import android.text.TextUtils;

import com.calteno.base.utils.JsonUtils;
import com.calteno.base.utils.TimeUtils;
import com.calteno.base.utils.NetworkUtil;
import com.ak.torch.base.bean.AdAppInfo;
import com.ak.torch.base.bean.AdContent;
import com.ak.torch.base.bean.AdExtraInfo;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.ComponentInfo;
import com.ak.torch.base.bean.TorchExt;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.core.cache.AdKeyGenerator;
import com.ak.torch.core.task.update.RemoteConfig;
import com.ak.torch.common.track.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdInfoItem implements AdContent {

	private JSONObject adJson;
	/**
	 * Request context used for the unique id, the ad type and the flow and static type checks that
	 * gate event reports.
	 */
	private TorchExt requestInfo;

	private String uniqueId;
	private ComponentInfo componentInfo;
	private AdMaterial adInfoBean;
	/**
	 * Null wrappers and null strings mean not yet read; each lazy getter fills its field on the
	 * first call.
	 */
	private Integer actionType = null;
	private AdAppInfo actionInfo = null;
	private String adIdValue = null;
	private int dspIdValue = -1;
	private String validDateValue = null;
	private JSONObject detailJson = null;
	private String deepLinkValue = null;
	private Boolean activateFlag = null;
	private Boolean installFlag = null;
	private AdExtraInfo extraInfo;
	/**
	 * Uses the empty string as unread, so an ad with an empty or missing process_id is read again
	 * on every call.
	 */
	private String processIdValue = "";

	public AdInfoItem(JSONObject adObject, TorchExt extInfo) throws JSONException {
		adJson = adObject;
		this.requestInfo = extInfo;
		validate();
	}

	/**
	 * With neither contentimg nor video, imgs needs at least three entries whose first three have
	 * a non-empty url; with contentimg but no video, w and h must both be non-zero; with a video
	 * nothing more is checked. E.g. two imgs and no contentimg or video throws "no image".
	 */
	private void validate() throws JSONException {
		JSONObject adInfoObj = JsonUtils.getJsonObject(adJson, "ad_info");
		JSONObject actionObj = JsonUtils.getJsonObject(adJson, "action");
		if (adInfoObj == null) {
			throw new JSONException("no ad_info");
		}
		if (actionObj == null) {
			throw new JSONException("no action");
		}

		//验证action path
		if (TextUtils.isEmpty(actionObj.optString("path"))) {
			throw new JSONException("no path");
		}

		String adContentPic = adInfoObj.optString("contentimg");
		JSONArray adImageArray = adInfoObj.optJSONArray("imgs");
		String adVideo = adInfoObj.optString("video");

		if (TextUtils.isEmpty(adContentPic) && TextUtils.isEmpty(adVideo)) {
			//没有图片或视频
			if (adImageArray == null || adImageArray.length() < 3) {
				//图片少于三张
				throw new JSONException("no image");
			} else {
				//有三张图片，判断图片是否全部有效
				for (int i = 0; i < 3; i++) {
					// getJSONObject and getString throw JSONException when an entry is not an
					// object or lacks url, which also rejects the ad.
					if (TextUtils.isEmpty(adImageArray.getJSONObject(i).getString("url"))) {
						throw new JSONException("no imgs content");
					}
				}
			}
		} else if (TextUtils.isEmpty(adVideo)) {
			//有图，没有视频
			int width = adInfoObj.optInt("w");
			int height = adInfoObj.optInt("h");
			// optInt gives 0 for a missing or non-numeric w or h, so either one absent rejects the
			// ad.
			if (width == 0 || height == 0) {
				throw new JSONException("no width or height");
			}
		}
	}

	@Override
	public String getUniqueId() {

		if (TextUtils.isEmpty(uniqueId)) {
			// The key text is the action path followed by request id and request time, e.g. path
			// p, id r and time 5 give "pr5". Calling getActionInfo here also writes open and
			// install into the action JSON.
			uniqueId = AdKeyGenerator.generate(1, getActionInfo().path + String.valueOf(requestInfo.getRequestId() + String.valueOf(requestInfo.getRequestTime())), getActionType());
		}
		return uniqueId;
	}

	@Override
	public int getActionType() {
		if (actionType == null) {
			// -1 when action_type is missing or not numeric.
			actionType = adJson.optInt("action_type", -1);
		}
		return actionType;
	}

	@Override
	public AdAppInfo getActionInfo() {
		if (actionInfo == null) {
			actionInfo = new AdAppInfo();
			// validate requires action to exist, so for a constructed item actionObj is present.
			JSONObject actionObj = JsonUtils.getJsonObject(adJson, "action");
			actionInfo.path = actionObj.optString("path");
			actionInfo.url = actionInfo.path;
			actionInfo.packageName = actionObj.optString("app_pkg");
			actionInfo.appName = actionObj.optString("app_name");
			actionInfo.name = actionInfo.appName;
			actionObj.optString("browser_pkg");
			actionInfo.md5 = actionObj.optString("app_md5");
			actionInfo.versionCode = actionObj.optInt("app_vc");
			actionObj.optLong("app_size", 0L);
			// All three fields hold the same object, so the open and install flags written next
			// are visible through each of them.
			actionInfo.actionJson = actionObj;
			actionInfo.actionData = actionObj;
			actionInfo.extras = actionObj;
			JsonUtils.putSafe(actionInfo.actionJson, "open", isActivate());
			JsonUtils.putSafe(actionInfo.actionJson, "install", isInstall());
		}
		return actionInfo;
	}

	@Override
	public void setActionInfo(AdAppInfo adAppBean) {
		// A null argument makes the next getActionInfo rebuild from JSON; getDownloadFileName
		// reads whatever is set, while an already computed uniqueId is kept.
		this.actionInfo = adAppBean;
	}

	@Override
	public AdMaterial getAdMaterial() {
		if (adInfoBean == null) {
			JSONObject adInfoObj = JsonUtils.getJsonObject(adJson, "ad_info");
			// Tags the material with plid 1 before building it, matching getPlatformId.
			JsonUtils.putSafe(adInfoObj, "plid", 1);
			adInfoBean = new AdMaterial(adInfoObj);
		} 
		return adInfoBean;
	}

	@Override
	public ComponentInfo getComponentInfo() {
		if (componentInfo == null) {
			componentInfo = new ComponentInfo();
			// Callers can use hasComponentObject to learn whether component exists before relying
			// on these values.
			JSONObject componentObj = JsonUtils.getJsonObject(adJson, "component");
			componentInfo.type = componentObj.optInt("component_type");
			componentInfo.phoneNum = componentObj.optString("phone_num");
		}
		return componentInfo;
	}

	@Override
	public String getAdId() {
		if (adIdValue == null) {
			adIdValue = adJson.optString("adid", "");
		}
		return adIdValue;
	}

	@Override
	public int getDspId() {
		if (dspIdValue == -1) {
			dspIdValue = getDetail().optInt("dspid", -1);
		}
		return dspIdValue;
	}

	@Override
	public boolean isDetect() {
		// True only when detect is present and equals 1.
		return adJson.has("detect") && adJson.optInt("detect", -1) == 1;
	}

	@Override
	public boolean hasComponentObject() {
		return adJson.has("component");
	}

	@Override
	public String getComponentText() {
		if (adJson.optJSONObject("component") == null) {
			return "";
		}
		return adJson.optJSONObject("component").optString("component_text");
	}

	@Override
	public String getValidDate() {
		if (validDateValue == null) {
			// A missing valid_date falls back to today's date as yyyy-MM-dd, fixed at the first
			// call.
			validDateValue = adJson.optString("valid_date", TimeUtils.formatNow("yyyy-MM-dd"));
		}
		return validDateValue;
	}

	@Override
	public int getPlatformId() {
		return 1;
	}

	@Override
	public String getDownloadFileName() {
		// File name is the app md5 plus the configured suffix, or the action path plus the suffix
		// when md5 is empty.
		if (TextUtils.isEmpty(getActionInfo().md5)) {
			return getActionInfo().path + PathConfig.getFileSuffix();
		} else {
			return getActionInfo().md5 + PathConfig.getFileSuffix();
		}
	}

	@Override
	public int getAdType() {

		return requestInfo.getAdType();
	}

	@Override
	public AdExtraInfo getExtra() {
		if (extraInfo == null) {
			extraInfo = new AdExtraInfo(adJson);
		}
		return extraInfo;
	}

	@Override
	public JSONObject getDetail() {
		if (detailJson == null) {
			// A missing detail gives an empty object, so getDspId then falls back to -1.
			detailJson = adJson.has("detail") ? JsonUtils.getJsonObject(adJson, "detail") : new JSONObject();
		}
		return detailJson;
	}

	@Override
	public String getDeepLink() {
		if (deepLinkValue == null) {
			deepLinkValue = adJson.optString("deep_link", "");
		}
		return deepLinkValue;
	}

	@Override
	public boolean isActivate() {
		if (activateFlag == null) {
			// activate and install both default to true when absent.
			activateFlag = adJson.optBoolean("activate", true);
		}
		return activateFlag;
	}

	@Override
	public boolean isInstall() {
		if (installFlag == null) {
			installFlag = adJson.optBoolean("install", true);
		}
		return installFlag;
	}

	@Override
	public void reportError(boolean isOnLine, int errorCode, String errorMsg) {
		// Event code 71 for online errors, 72 otherwise.
		if (isOnLine) {
			new EventReporter(71, getExtra(), this).setError(errorCode, errorMsg).report();
		} else {
			new EventReporter(72, getExtra(), this).setError(errorCode, errorMsg).report();
		}
	}

	@Override
	public void onDownloadProgress(int process) {
		// Download and install events are reported only when the flow type is 0; start, complete
		// and installed also need static type 0.
		if (requestInfo.getFlowType() == 0) {
			new EventReporter(41, getExtra(), this, process).report();
		}
	}

	@Override
	public void onDownloadError(int errorCode) {
		if (requestInfo.getFlowType() == 0) {
			new EventReporter(42, getExtra(), this, errorCode).report();
		}
	}

	@Override
	public void onInstallError(int errorCode) {
		if (requestInfo.getFlowType() == 0) {
			new EventReporter(43, getExtra(), this, errorCode).report();
		}
	}

	@Override
	public void onDownloadStart() {
		if (requestInfo.getStaticType() == 0 && requestInfo.getFlowType() == 0) {
			new EventReporter(51, getExtra(), this).report();
		}
	}

	@Override
	public void onDownloadComplete() {
		if (requestInfo.getStaticType() == 0 && requestInfo.getFlowType() == 0) {
			new EventReporter(61, getExtra(), this).report();
		}
	}

	@Override
	public void onInstalled() {
		if (requestInfo.getStaticType() == 0 && requestInfo.getFlowType() == 0) {
			new EventReporter(65, getExtra(), this).report();
		}
	}

	@Override
	public void reportDeepLink() {
		new EventReporter(92, getExtra(), this).report();
	}

	@Override
	public void reportClick(int eventType) {
		new EventReporter(91, getExtra(), this).setClickType(eventType).report();
	}

	@Override
	public void reportRealShow() {
		new EventReporter(93, getExtra(), this).report();
	}

	@Override
	public void onLinkAction(int action) {
		// Link actions count as clicks with the action as click type; landing-page start and load
		// both report code 92, and finish reports the real-show code 93.
		reportClick(action);
	}

	@Override
	public void onLandingPageStart() {
		reportDeepLink();
	}

	@Override
	public void onLandingPageLoad() {
		reportDeepLink();
	}

	@Override
	public void onLandingPageFinished() {
		reportRealShow();
	}

	@Override
	public void reportCpmShow() {
		new EventReporter(94, getExtra(), this).report();
	}

	@Override
	public String replaceMacros(String url) {
		List<String> urlList = new ArrayList<>();
		urlList.add(url);
		Map<String, Object> paramterMap = new HashMap<>();
		// Start and end times come from two separate calls, so they can differ by a millisecond.
		paramterMap.put("__EVENT_TIME_START__", TimeUtils.currentTimeMillis());
		paramterMap.put("__EVENT_TIME_END__", TimeUtils.currentTimeMillis());
		paramterMap.put("__NET_STATE__", NetworkUtil.getNetworkType());
		paramterMap.put("__FINGER_PRINT__", SdkConfig.getFingerPrint());
		paramterMap.put("__CALLER__", 0);

		// EventReporter.replaceMacros works on a list; the one-element list carries the url in and
		// the replaced url back out.
		EventReporter.replaceMacros(urlList, paramterMap);
		return urlList.get(0);
	}

	public final String getProcessId() {
		if (TextUtils.isEmpty(processIdValue)) {
			processIdValue = adJson.optString("process_id","");
		}
		return processIdValue;
	}

	@Override
	public boolean isReserved() {
		// Reserved only when the ad sets isreserved and the remote bottom_filter switch, true by
		// default, is on.
		return adJson.optBoolean("isreserved", false) && RemoteConfig.getBoolean("bottom_filter", true);
	}

	@Override
	public int getDisplayAction() {
		// -1 when display_action is absent.
		return adJson.optInt("display_action", -1);
	}

}
