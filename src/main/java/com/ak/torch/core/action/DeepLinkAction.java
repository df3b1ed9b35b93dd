/*
 * Follow-up step posted by performAction when a deep link can be resolved. doAction opens the link
 * and records the first click for the ad key; if the open fails, it hands the saved activity, type
 * and callback to dispatchByMode.
 */
package com.ak.torch.core.action;

import android.app.Activity;

import com.ak.base.log.Logger2;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.record.CrashUtil;
import com.ak.torch.core.report.TrackingEvent;

/**
 * 前置回调
 */
final class DeepLinkAction implements ActionCallBack.Action {
    /**
     * Captured at post time so the fallback dispatch sees the arguments of the original
     * performAction call.
     */
    private Activity         activity;
    private int              type;
    private ActionCallBack   callback;
    private AdActionController adController;

    DeepLinkAction(AdActionController adController, Activity activity, int type, ActionCallBack callback) {
        this.adController = adController;
        this.activity = activity;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final boolean doAction() {
        // Returns true when the link opens and false after the fallback; event 61 and onClicked
        // fire only on the first open for each key.
        if (adController.openDeepLink()) {
            Logger2.logWarn("deeplink is opened");

            if (CrashUtil.isFirstClick(adController.adBean.getAdContent().getKey())) {
                new TrackingEvent(adController.adBean.getTkBean(), 61, 0, 0)
                        .setCacheStatus(adController.adBean.getTorchBean().getCacheStatus())
                        .report();
                adController.adBean.getAdContent().onClicked();
                CrashUtil.markClicked(adController.adBean.getAdContent().getKey());
            }
            return true;
        } else {
            AdActionController.dispatchByMode(adController, activity, type, callback);

            return false;
        }
    }
}
