/*
 * Activity bridge that makes a LandingPageView the whole content of an activity. onCreate applies
 * fullscreen and lock-screen window flags, reads the intent's url and key, builds the view with
 * the key and loads the url. onNewIntent loads a new url into the same view. Resume, pause and
 * destroy are forwarded to the view until onDestroy releases it, and the back key is routed to the
 * view's onBack.
 */
package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ak.base.log.Logger2;
import com.ak.torch.base.config.SdkConfig;

public class LandingPageBridge extends AbstractActivityBridge {

    /**
     * Intent extra holding window flags; only the fullscreen bit is read from it.
     */
    public static final String WINDOW_FLAGS = "WindowFlags";
    private LandingPageView landingView;
    /**
     * Static, so the last loaded url is shared by every bridge instance.
     */
    private static String currentUrl;

    @Override
    public void onInit(Activity activity) {
        super.onInit(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, which has every bit set, so the check passes and the window
        // goes fullscreen by default.
        if ((getActivity().getIntent().getIntExtra(WINDOW_FLAGS, -1) & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A value of 1 lets the page show over the lock screen, dismiss the keyguard and turn the
        // screen on; any other value clears those three flags.
        if (SdkConfig.lockScreenDisplay == 1) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            Logger2.logWarn("LandingPageBridge show when locked");
        } else {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            Logger2.logWarn("LandingPageBridge remove locked flags");
        }
        currentUrl = getActivity().getIntent().getStringExtra("url");
        String key = getActivity().getIntent().getStringExtra("key");
        landingView = new LandingPageView(getActivity(), key);
        getActivity().setContentView(landingView);
        landingView.loadUrl(currentUrl);
        Logger2.logDev("LandingPage:" + currentUrl);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (landingView != null) {
            landingView.onDestroy();
            landingView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (landingView != null) {
            landingView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (landingView != null) {
            landingView.onPause();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any exception while reading the intent or loading is swallowed, leaving the current page
        // shown.
        try {
            if (landingView != null) {
                currentUrl = intent.getStringExtra("url");
                landingView.loadUrl(currentUrl);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Back is consumed on both down and up but acted on only at ACTION_UP, so one press calls
        // onBack once and never reaches the default back handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            landingView.onBack();
        }
        return true;
    }
}
