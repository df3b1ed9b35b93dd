/*
 * Callback that reports tracking event 93 with error info 1 and a load-error message, but only
 * while the landing view still has an ad bean.
 */
package com.ak.torch.landingpage;

import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.core.report.TrackingEvent;

final class LoadFinishedCallback implements LandingPageView.Callback {
    private final LandingPageView view;

    LoadFinishedCallback(LandingPageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        BaseAdBean bean = view.getAdBean();
        if (bean != null) {
            new TrackingEvent(bean.getTkBean(), 93, 0, 0).setErrorInfo(1, "landing load error").report();
        }
    }
}
