/*
 * Reports the result of an ad request: the loaded ad beans, a JSON object for ad source
 * conversion, or a failure with its code and message.
 */
package com.ak.torch.base.callback;

import com.ak.torch.base.bean.BaseAdBean;

import java.util.List;

import org.json.JSONObject;

public interface RequestCallback {
    void onRequestSucceeded(List<BaseAdBean> ads);

    void onAdSourceConvert(JSONObject json);

    void onRequestFailed(int errorCode, String errorMsg);
}
