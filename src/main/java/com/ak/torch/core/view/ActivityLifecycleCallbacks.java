/*
 * Ties a native ad view's visibility tracking to the lifecycle of the one Activity that hosts it.
 * Because it is registered on the Application it hears about every activity, so each handler first
 * checks that the event is for its own activity. Resume restarts tracking only while the ad is
 * bound, stop pauses it, and destroy unregisters the callbacks and releases tracking.
 */
package com.ak.torch.core.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private TorchNativeRootView rootView;
    private Activity activity;


    ActivityLifecycleCallbacks(TorchNativeRootView torchNativeRootView, Activity activity) {
        rootView = torchNativeRootView;
        this.activity = activity;
    }


    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Identity comparison is deliberate: the callbacks are registered application-wide, and
        // events from other activities must be ignored.
        if (this.activity != activity) {
            return;
        }
        // A view that was never bound, or was closed with closeAd, must not resume tracking just
        // because its activity came back.
        if (!rootView.isBind) {
            return;
        }
        rootView.viewVisibleControl.start();

    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (this.activity != activity) {
            return;
        }
        rootView.viewVisibleControl.stop();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (this.activity != activity) {
            return;
        }
        // Unregistering here drops the Application's reference to this object, and with it the
        // references to the view and activity.
        this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        rootView.viewVisibleControl.release();
    }

}
