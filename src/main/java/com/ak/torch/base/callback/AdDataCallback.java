/*
 * Receives the outcome of an ad data request: the parsed ad beans, the raw JSON response, or an
 * error code and message.
 */
package com.ak.torch.base.callback;

import com.ak.torch.base.bean.BaseAdBean;

import java.util.List;

import org.json.JSONObject;

public interface AdDataCallback {
    void onSuccess(List<BaseAdBean> ads);

    void onResponse(JSONObject response);

    void onError(int errorCode, String errorMsg);
}
