/*
 * Base ActivityBridge that holds the Activity given to onInit, leaves the lifecycle callbacks
 * empty for subclasses, and handles keys the way an Activity does by default. onDestroy clears the
 * reference, so getActivity returns null afterwards, and onInit must come before dispatchKeyEvent.
 */
package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.ak.torch.common.bridge.ActivityBridge;

public abstract class AbstractActivityBridge implements ActivityBridge {
    private Activity activity;

    @Override
    public void onInit(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        activity = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * The window's view hierarchy gets the event first. If nothing consumes it, the event is
     * dispatched to the activity itself as the KeyEvent callback, using the decor view's
     * dispatcher state when a decor view exists.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Window window = activity.getWindow();
        if (window.superDispatchKeyEvent(event)) {
            return true;
        }
        return event.dispatch(activity, window.getDecorView() != null ? window.getDecorView().getKeyDispatcherState() : null, activity);
    }
}
