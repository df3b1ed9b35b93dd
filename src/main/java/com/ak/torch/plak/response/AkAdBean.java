/*
 * Ad bean built either from fresh ad JSON plus ext data or from cached JSON. Its ad content is
 * parsed as an AdInfoItem.
 */
package com.ak.torch.plak.response;

import com.ak.torch.base.bean.AdContent;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.TorchExt;

import org.json.JSONException;
import org.json.JSONObject;

public final class AkAdBean extends BaseAdBean {

    public AkAdBean(JSONObject adJson, TorchExt ext) throws JSONException {
        super(ext, adJson);
    }

    public AkAdBean(JSONObject cachedJson) throws JSONException {
        super(cachedJson);
    }

    @Override
    protected AdContent parseAdContent(JSONObject json) throws JSONException {
        return new AdInfoItem(json, torchBean);
    }
}
