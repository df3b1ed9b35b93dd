/*
 * Callback that, if the client's landing view still has an ad bean, reports tracking event 93
 * without error info and then calls onLandingPageFinished on the ad content.
 */
package com.ak.torch.landingpage;

import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.core.report.TrackingEvent;

final class PageFinishCallback implements LandingPageView.Callback {
    private final LandingWebViewClient client;

    PageFinishCallback(LandingWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        BaseAdBean bean = client.landingView.getAdBean();
        if (bean != null) {
            new TrackingEvent(bean.getTkBean(), 93, 0, 0).report();
            bean.getAdContent().onLandingPageFinished();
        }
    }
}
