/*
 * Root container for a native ad that reports when the ad becomes visible or hidden and records
 * where the user touched. A ViewVisibleControl watches this view and calls back onAdShow/onAdGone,
 * which are passed on to the listener set by the host. bindAd starts tracking and closeAd stops
 * it. When the view sits in an Activity, ActivityLifecycleCallbacks also pauses and resumes
 * tracking with that activity. Touch-down and touch-up positions are captured in
 * dispatchTouchEvent and read through the two point getters.
 */
package com.ak.torch.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.base.log.Logger2;
import com.ak.torch.base.listener.OnNativeAdListener;
import com.ak.torch.core.ad.visibility.ViewVisibleControl;

public class TorchNativeRootView extends FrameLayout implements OnNativeAdListener {

    private OnNativeAdListener mShowListener;
    ViewVisibleControl viewVisibleControl;
    private Point pointUp;
    private Point pointDown;
    /**
     * Read by ActivityLifecycleCallbacks so that resuming the activity restarts tracking only for
     * a bound ad.
     */
    boolean isBind = false;

    public TorchNativeRootView(@NonNull Context context) {
        super(context);
        init();
    }

    public TorchNativeRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TorchNativeRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The view is passed both as the tracked view and as the listener, so visibility events
        // come back to onAdShow/onAdGone here.
        viewVisibleControl = new ViewVisibleControl(this, this);
        final Context context = getContext();
        // Lifecycle tracking needs an Activity to register with; with any other context the view
        // still works, but tracking is not paused or resumed when the activity stops or resumes.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks(this, activity));
    }

    /**
     * 设置原生广告显示监听
     */
    public void setShowListener(final OnNativeAdListener listener) {
        mShowListener = listener;
    }

    public void bindAd() {
        isBind = true;
        viewVisibleControl.start();
    }

    public void closeAd() {
        isBind = false;
        viewVisibleControl.release();
    }

    @Override
    public void onAdShow(View view) {
        if (mShowListener != null) {
            mShowListener.onAdShow(view);
        }
    }

    @Override
    public void onAdGone(View view) {
        if (mShowListener != null) {
            mShowListener.onAdGone(view);
        }
    }

    /**
     * Returns (-999, -999) until a touch-down has been seen, so callers can tell a missing touch
     * from a real coordinate.
     */
    public Point getPointDown() {
        if (null == pointDown) {
            pointDown = new Point(-999, -999);
        }
        return pointDown;
    }

    public Point getPointUp() {
        if (null == pointUp) {
            pointUp = new Point(-999, -999);
        }
        return pointUp;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates come from getX/getY, so they are relative to this view, not the screen.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pointDown = new Point((int) ev.getX(), (int) ev.getY());
            Logger2.logWarn("TorchNativeRootView dispatchTouchEvent down: " + " x:" + ev.getX() + "   y:" + ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            pointUp = new Point((int) ev.getX(), (int) ev.getY());
            Logger2.logWarn("TorchNativeRootView dispatchTouchEvent up: " + " x:" + ev.getX() + "   y:" + ev.getY());
        }

        // Points are only recorded; the event is always passed on, so child views still receive
        // every touch.
        return super.dispatchTouchEvent(ev);
    }
}
