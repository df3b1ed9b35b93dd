/*
 * Runs after a click on a semi-native ad has been handled. It reports the click to the ad object
 * with the root view's down and up points, and if an event listener is set it posts itself to the
 * main thread so that run() notifies that listener.
 */
package com.ak.torch.comm.semi;

import com.ak.base.app.AppContext;
import com.ak.torch.core.click.ClickCallback;

final class SemiClickCallback implements ClickCallback, Runnable {
    private final ApiSemiNativeActAdapter adapter;

    SemiClickCallback(ApiSemiNativeActAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClickHandled() {
        adapter.adObject.onAdClick(adapter.activityRef.get(), adapter.rootView, adapter.rootView.getPointDown(), adapter.rootView.getPointUp());
        if (adapter.eventListener != null) {
            AppContext.runOnMainThread(this);
        }
    }

    @Override
    public void run() {
        adapter.eventListener.onAdClick(adapter);
    }
}
