package com.ak.torch.plak.adapter.nativead;

import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.strategy.AdPipeline;

public class SplashAdPresenter extends DefNativeAdAdapter {

    public SplashAdPresenter(String plSpaceId, BaseAdBean bean) {
        super(new AdPipeline.AdConfig(plSpaceId), bean);
    }
}
