/*
 * Ad bean built from ad JSON plus ext data, whose content is parsed as a GdtAd. getAd exposes that
 * parsed content.
 */
package com.ak.torch.plgdtapi.ad;

import com.ak.torch.base.bean.AdContent;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.bean.TorchExt;

import org.json.JSONException;
import org.json.JSONObject;

public final class GdtAdItem extends BaseAdBean {

    public GdtAdItem(JSONObject adInfo, TorchExt ext) throws JSONException {
        super(ext, adInfo);
    }

    @Override
    protected AdContent parseAdContent(JSONObject json) throws JSONException {
        return new GdtAd(json, torchBean);
    }

    public AdContent getAd() {
        return getAdContent();
    }
}
