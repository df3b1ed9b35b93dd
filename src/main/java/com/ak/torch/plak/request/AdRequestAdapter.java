/*
 * Builds one ad request for a single ad space and turns the server's encrypted reply into ad
 * beans. buildPostBody gathers device, app, screen, network and request-parameter fields into a
 * UTF-8 JSON body, and buildUrl picks the endpoint. createRequest adds a client id and hands the
 * request to RequestEncryptor with the key from getKey. parseResponse decrypts the reply with that
 * same cached key using AES/CBC, parses the JSON and wraps each usable entry of its ads array in
 * an AkAdBean tagged with a TorchExt carrying the entry's index. The key and the hashed uid are
 * each kept in fields once obtained, so later calls reuse them.
 */
package com.ak.torch.plak.request;

import android.text.TextUtils;
import android.util.Log;

import com.ak.base.app.AppContext;
import com.ak.base.crypto.HashUtil;
import com.ak.base.crypto.KeyProvider;
import com.ak.base.log.Logger2;
import com.ak.base.net.HttpRequest;
import com.calteno.base.utils.BuildUtil;
import com.calteno.base.utils.JsonUtils;
import com.calteno.base.utils.AkLocation;
import com.calteno.base.utils.PackageUtils;
import com.calteno.base.utils.ScreenUtils;
import com.calteno.base.utils.StringUtils;
import com.calteno.base.utils.TimeUtils;
import com.calteno.base.utils.NetworkUtil;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.CacheResult;
import com.ak.torch.base.bean.AdSource;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.TorchExt;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.result.ParseResult;
import com.ak.torch.base.util.RequestEncryptor;
import com.ak.torch.core.adapter.BaseAdAdapter;
import com.ak.torch.core.report.ErrorReporter;
import com.ak.torch.plak.response.AkAdBean;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdRequestAdapter extends BaseAdAdapter {

	//广告类型
	private int adType;
	//广告请求数量
	private int adNum;
	//广告尺寸
	private String adSize;
	/**
	 * Key shared by request encryption and response decryption; filled lazily by getKey and reused
	 * afterwards.
	 */
	private byte[] key;

	/**
	 * Hashed uid cache; the empty string means not yet computed, so getUid tries the hash again on
	 * every call until one succeeds.
	 */
	private String deviceId = "";

	/**
	 * adNum, adType and adSize reach the request only through buildUrl's test-mode query; the body
	 * takes its count and type from the AdRequest instead.
	 */
	public AdRequestAdapter(AdRequest request, String requestId, int adNum, int adType, String adSize) {
		super(request, requestId);
		this.adNum = adNum;
		this.adType = adType;
		this.adSize = adSize;
		Log.d("", "AkApiAdapterImpl " + adNum + "   " + adSize);
	}

	@Override
	public byte[] buildPostBody() {
		JSONObject object = null;
		// Starts as an empty array so any failure while building returns zero bytes rather than
		// null.
		byte[] result = new byte[0];
		try {
			object = new JSONObject();
			object.put("pver", 4);
			object.put("sdkv", SdkConfig.getSdkVersion());
			object.put("sdkcorev", "3140");
			object.put("channelid", 7);
			object.put("os", 1);
			object.put("osv", BuildUtil.getOsVersion());
			object.put("osvint", BuildUtil.getOsVersionInt());
			object.put("imsi", BuildUtil.getImsi());
			object.put("oaid", BuildUtil.getOaid());
			object.put("model", BuildUtil.getModel());
			object.put("sw", ScreenUtils.getScreenWidth());
			object.put("sh", ScreenUtils.getScreenHeight());
			object.put("sd", ScreenUtils.getScreenDensity());
			object.put("brand", String.valueOf(BuildUtil.getBrand()));
			object.put("serialid", String.valueOf(BuildUtil.getSerial()));
			object.put("m2", BuildUtil.getHardwareId());
			object.put("fp", SdkConfig.getFingerPrint());
			// Unless shieldLevel is 2, IMEI, location and Android ID are added; at level 2 they
			// are left out. The level itself is still sent as precise below.
			if (SdkConfig.shieldLevel != 2) {
				object.put("imei", BuildUtil.getImei());
				// Double.parseDouble throws on a null or non-numeric coordinate, and the outer
				// catch then turns the whole body into zero bytes.
				object.put("lon", Double.parseDouble(AkLocation.getInstance().getLongitude()));
				object.put("lat", Double.parseDouble(AkLocation.getInstance().getLatitude()));
				object.put("androidid", BuildUtil.getAndroidId());
			}
			object.put("carrier", BuildUtil.getCarrier());
			object.put("so", ScreenUtils.getScreenOrientation());
			object.put("net", NetworkUtil.getNetworkType());
			object.put("time", String.valueOf(TimeUtils.currentTimeMillis()));
			object.put("bssid", NetworkUtil.getBssid());
			object.put("appv", PackageUtils.getVersionName(AppContext.getContext().getPackageName()));
			object.put("appvint", PackageUtils.getVersionCode(AppContext.getContext().getPackageName()));
			object.put("appname", PackageUtils.getAppLabel(AppContext.getContext().getPackageName()));
			object.put("apppkg", AppContext.getContext().getPackageName());
			if (!TextUtils.isEmpty(SdkConfig.shieldSetting)) {
				object.put("appchannel", SdkConfig.shieldSetting);
			}
			object.put("istest", SdkConfig.isTestAd ? 1 : 0);
			object.put("adtype", adRequest.getAdType());
			// joinUtags returns an empty string for a null set or more than 20 tags, so utag is
			// always present, possibly empty.
			object.put("utag", joinUtags(",", adRequest.getRequestParams().getUtags()));
			// extra is always an object, empty when the map is null or has more than 20 entries.
			object.put("extra", buildExtraJson(adRequest.getRequestParams().getExtras()));
			AdSource adSpaceBean = adRequest.getAdSpaceInfo();
			JSONArray spacesArray = new JSONArray();
			JSONObject spaceObject = new JSONObject();
			JsonUtils.putSafe(spaceObject, "adspaceid", adSpaceBean.getAdSpaceId());
			// adnum is written only for a positive count; zero or a negative count leaves the key
			// out.
			int numAdsRequested = adRequest.getAdCount(100);
			if (numAdsRequested > 0) {
				JsonUtils.putSafe(spaceObject, "adnum", numAdsRequested);
			}

			// Optional space attributes are copied only when present: sizes, info types, test ids
			// and keywords need only be non-null, while the page channel must also be non-empty.
			TorchAdSpace adSpace = adRequest.getAdSpace();

			if (adSpace.getmSizes() != null) {
				JsonUtils.putSafe(spaceObject, "sizes", adSpace.getmSizes());
			}

			if (adSpace.getmAdInfoTypes() != null) {
				JsonUtils.putSafe(spaceObject, "adinfo_type", adSpace.getmAdInfoTypes());
			}
			if (adSpace.getmTestIds() != null) {
				JsonUtils.putSafe(spaceObject, "ab_test_ids", adSpace.getmTestIds());
			}
			if (adSpace.getmKeyWorkds() != null) {
				JsonUtils.putSafe(spaceObject, "keywords", adSpace.getmKeyWorkds());
			}
			if (!TextUtils.isEmpty(adSpace.getmPageChannel())) {
				JsonUtils.putSafe(spaceObject, "channel", adSpace.getmPageChannel());
			}
			// spaces always holds exactly one entry, for this request's ad space.
			spacesArray.put(spaceObject);
			object.put("spaces", spacesArray);
			object.put("uid", getUid());
			object.put("reqtype", adRequest.getRequestParams().getRequestType());
			// Tag ids are joined with underscores, so tags a and b become "a_b"; a null or empty
			// list leaves recom_tagid out.
			if (adRequest.getRequestParams().getRecomTagIds() != null && adRequest.getRequestParams().getRecomTagIds().size() > 0) {
				object.put("recom_tagid", TextUtils.join("_", adRequest.getRequestParams().getRecomTagIds()));
			}
			// recom_apppkg is sent only alongside a non-empty recom_appname.
			if (!TextUtils.isEmpty(adRequest.getRequestParams().getRecomAppName())) {
				object.put("recom_appname", adRequest.getRequestParams().getRecomAppName());
				if (!TextUtils.isEmpty(adRequest.getRequestParams().getRecomAppPkg())) {
					object.put("recom_apppkg", adRequest.getRequestParams().getRecomAppPkg());
				}
			}
			int reqTimes = adRequest.getRequestParams().getRequestTimes();
			// Integer.MIN_VALUE marks request times as unset and keeps reqtimes out of the body.
			if (reqTimes != Integer.MIN_VALUE) {
				object.put("reqtimes", reqTimes);
			}
			object.putOpt("precise", SdkConfig.shieldLevel);
			Logger2.logWarn(object.toString());
			result = object.toString().getBytes("UTF-8");
		} catch (Exception e) {
			Logger2.logDevError(e);
		}
		return result;
	}

	/**
	 * utag
	 * 限制20个utag
	 */
	private static String joinUtags(CharSequence delimiter, HashSet<String> tokens) {

		// Each tag goes through StringUtils.getLimitedName and empty results are dropped; every
		// kept tag is prefixed with the delimiter, and the leading one is cut off at the end.
		StringBuilder sb = new StringBuilder();
		if (tokens == null) {
			return "";
		}

		// More than 20 tags drops all of them, not just the excess; exactly 20 is still accepted.
		if (tokens.size() > 20) {
			Logger2.logWarn("utag数量超过限制！");
			return "";
		}

		for (String item : tokens) {
			String limitedItem = StringUtils.getLimitedName(item);
			if (!limitedItem.isEmpty()) {
				sb.append(delimiter).append(limitedItem);
				Logger2.logWarn("extra \"" + item + "");
			}
		}
		// Cutting one character fits the one-character delimiter buildPostBody passes: tags a and
		// b give ",a,b" and then "a,b". HashSet order is unspecified, so tag order can vary.
		return sb.length() > 1 ? sb.substring(1, sb.length()) : "";
	}

	/**
	 * extra
	 * 限制20个
	 */
	private static JSONObject buildExtraJson(HashMap<String, String> extraMap) throws JSONException {
		JSONObject extraObj = new JSONObject();

		if (extraMap == null) {
			return extraObj;
		}

		// As with utags, more than 20 extras drops the whole map; exactly 20 is accepted.
		if (extraMap.size() > 20) {
			Logger2.logWarn("extra数量超过限制！");
			return extraObj;
		}
		for (Map.Entry<String, String> entry : extraMap.entrySet()) {
			String key = StringUtils.getLimitedName(entry.getKey());
			String value = StringUtils.getLimitedName(entry.getValue());
			// An entry is kept only when both its processed key and value are non-empty.
			if (!key.isEmpty() && !value.isEmpty()) {
				extraObj.put(key, value);
				Logger2.logWarn("extra \"" + key + ":" + value + "");
			}
		}
		return extraObj;
	}

	private String getUid() {
		// Hashes IMEI, package name and the context's hashCode; on failure the uid stays empty, is
		// sent empty, and the next call retries.
		if (TextUtils.isEmpty(deviceId)) {
			try {
				deviceId = HashUtil.hash(BuildUtil.getImei() + AppContext.getContext().getApplicationInfo().packageName + AppContext.getContext().hashCode());
			} catch (Exception e) {
				Logger2.logDevError(e);
			}
		}
		return deviceId;
	}

	@Override
	public int getAdapterType() {
		return 1;
	}

	@Override
	public String buildUrl() {
		// The test flag picks between two endpoints, both already carrying pver=4 to match the
		// body's pver.
		StringBuilder sb = new StringBuilder(SdkConfig.isTestAd ? "http://test-m.adserver.example/adsdk?pver=4" : "http://show-m.adserver.example/adsdk?pver=4");
		// Only test requests append the constructor values, e.g. adType 2 and adNum 3 add
		// "&ad_type=2&ad_num=3" followed by the size.
		if (SdkConfig.isTestAd) {
			sb.append("&ad_type=").append(adType);
			sb.append("&ad_num=").append(adNum);
			sb.append("&ad_size=").append(adSize);
		}
		return sb.toString();
	}

	@Override
	public HttpRequest createRequest() {
		HttpRequest request = super.createRequest();
		// String concatenation turns a null hardware id into the text "null".
		request.setClientId("" + BuildUtil.getHardwareId());

		// Any Throwable from encryption, errors included, is reported with code 11000002 and the
		// method returns null, so callers must handle a null request.
		try {
			return RequestEncryptor.encrypt(request, getKey());
		} catch (Throwable e) {
			new ErrorReporter(11000002, "").withThrowable(e).send();
		}
		return null;
	}

	private byte[] getKey() {
		// A null key from KeyProvider is not kept, so the provider is asked again on the next
		// call.
		if (key == null) {
			key = KeyProvider.getKey();
		}
		return key;
	}

	/**
	 * Fills a ParseResult whose result is an error, a no-ad or a success carrying AkAdBean items,
	 * and whose json holds the parsed reply once parsing gets that far.
	 */
	@Override
	public ParseResult parseResponse(byte[] bytes) {
		ParseResult parseResult = new ParseResult();

		byte[] decryptedBytes = null;
		try {
			byte[] key = getKey();
			// A missing key or null input does not fail here: it yields empty bytes, whose empty
			// string then fails JSON parsing and gives error 11000007.
			if (key == null || key.length <= 0 || bytes == null) {
				decryptedBytes = new byte[0];
			} else {
				// With NoPadding, doFinal rejects input whose length is not a multiple of the
				// 16-byte AES block; that exception becomes an error result in the catch below.
				Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
				SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
				byte[] iv = key;
				IvParameterSpec ivSpec = new IvParameterSpec(iv);
				cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
				decryptedBytes = cipher.doFinal(bytes);
			}
		} catch (Throwable e) {
			parseResult.result = errorResult(e);
			return parseResult;
		}


		if (decryptedBytes == null) {
			parseResult.result = errorResult(new NullPointerException("empty result"));
			return parseResult;
		}

		CacheResult<List<BaseAdBean>> adspaceCacheResult = new CacheResult<>();
		List<BaseAdBean> adspaces = new ArrayList<>();
		// Decoded with the platform default charset and trimmed, which also strips trailing zero
		// bytes and spaces left in the last block.
		String responseJson = new String(decryptedBytes).trim();
		try {
			JSONObject responseObj = new JSONObject(responseJson);
			parseResult.json = responseObj;
			// optString makes a numeric 0 and the text "0" both count as success; anything else,
			// including a missing errno read as an empty string, becomes error 11000001 carrying
			// the errno text.
			String errno = responseObj.optString("errno");
			if ("0".equals(errno)) {
				// getJSONArray throws JSONException when ads is absent or not an array, which the
				// outer catch maps to error 11000007.
				JSONArray spacesArray = responseObj.getJSONArray("ads");
				if (spacesArray == null) {
					parseResult.result = errorResult(11000008);
					return parseResult;
				}

				for (int i = 0; i < spacesArray.length(); i++) {
					JSONObject adspaceObj = spacesArray.optJSONObject(i);
					// Entries that are not objects, or are empty objects, are skipped silently; i
					// still advances, so the index given to TorchExt is the position in the
					// server's array.
					if (adspaceObj == null || !adspaceObj.keys().hasNext()) {
						continue;
					}
					// An entry rejected with JSONException is reported with code 11000006 and its
					// JSON, and the remaining entries are still parsed.
					try {
						// Each ad gets its own TorchExt with the request's app key, session, space
						// id, type and flow type, plus the current time and index i.
						TorchExt extInfo = new TorchExt(adRequest.getAdSpaceInfo().getAppKey(), adRequest.getSessionId(), adRequest.getAdSpaceInfo().getAdSpaceId(), requestId, TimeUtils.currentTimeMillis(), i, adRequest.getAdType(), adRequest.getFlowType(), adRequest.getExtArray());
						extInfo.setDisplayType(adRequest.getDisplayType());
						adspaces.add(new AkAdBean(adspaceObj, extInfo));
					} catch (JSONException e) {
						Logger2.logDevError(e);
						reportError(11000006, adspaceObj.toString(), e);
					}
				}
				Logger2.logInfo("" + adspaces.size());
				// If every entry was skipped or rejected, the result is a no-ad result with code
				// 11000005 rather than an error.
				if (adspaces.isEmpty()) {
					parseResult.result = noAdResult(11000005);
					return parseResult;
				}
				parseResult.result = successResult(adspaceCacheResult, 0, "", adspaces);

			} else {
				parseResult.result = errorResult(11000001, "" + errno);
			}
		} catch (JSONException e) {
			Logger2.logDevError(e);
			parseResult.result = errorResult(11000007);
		}
		return parseResult;
	}
}
