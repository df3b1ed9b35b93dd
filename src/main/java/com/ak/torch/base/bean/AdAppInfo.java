/*
 * Public-field holder with no behaviour; AdContent's default getLandingUrl and getPackageName read
 * path and packageName directly, so they need a non-null holder.
 */
package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * 广告的动作/应用信息（落地页地址、下载包等）
 */
public class AdAppInfo {
    public String path;
    public String url;
    public String downloadUrl;
    public String packageName;
    public String appName;
    public String name;
    public String iconUrl;
    public String md5;
    public int versionCode;
    public String adId;
    public JSONObject actionJson;
    public JSONObject appJson;
    public JSONObject extJson;
    public JSONObject extras;
    public JSONObject actionData;
}
