/*
 * Polls a view on a background thread every 500 ms and tells a VisibilityListener when it turns
 * visible or gone. A view counts as visible only if it and every ViewGroup ancestor are VISIBLE,
 * more than half its measured area is shown, and its root view is a DecorView. One HandlerThread
 * and Handler are shared by every monitor; start schedules the first check, each check reschedules
 * the next while started, and stop or release cancel polling. Callbacks fire only when the state
 * changes, and run on the monitor thread.
 */
package com.ak.torch.core.ad.visibility;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.Logger2;

import java.lang.ref.WeakReference;

/**
 * 连续50%的显示再进行曝光
 */
public final class ViewVisibleMonitor {
    /**
     * Created once in the static block and shared by every instance, so all monitors' checks run
     * in order on this single thread.
     */
    private static HandlerThread monitorThread;
    private static Handler handler;
    VisibilityListener listener;
    private boolean visible;
    private View view;
    private float visibleRatio;
    private Runnable checkTask;
    // start() 之后、stop()/release() 之前为 true；正在执行的检查据此决定是否继续轮询
    private boolean started;

    static {
        monitorThread = new HandlerThread("ViewVisibleMonitor");
        monitorThread.start();
        handler = new Handler(monitorThread.getLooper());
    }

    /**
     * 控制结果异步回调
     */
    public static ViewVisibleMonitor create(View view, VisibilityListener listener) {
        return new ViewVisibleMonitor(view, listener);
    }

    public final synchronized void start() {
        started = true;
        // Removing first keeps repeated start calls from queuing several polling chains.
        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, 500);
    }

    public final synchronized void stop() {
        started = false;
        handler.removeCallbacks(checkTask);
        // Posting the gone dispatch to the monitor thread keeps it in order with checks queued
        // there; it fires onGone only if the last state reported was visible.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchVisible(false, listener);
            }
        });
    }

    public final synchronized void release() {
        started = false;
        handler.removeCallbacks(checkTask);
        // With view and listener cleared, a check still in flight returns early or dispatches
        // nothing.
        this.view = null;
        this.listener = null;
    }

    private ViewVisibleMonitor(View view, VisibilityListener listener) {
        visible = false;
        this.view = view;
        this.listener = listener;
        visibleRatio = 0.5F;
        checkTask = new VisibilityChecker(this);
    }

    /**
     * Edge-triggered: repeated results are dropped, and with a null listener the stored state is
     * left unchanged.
     */
    private void dispatchVisible(boolean visible, VisibilityListener listener) {
        Logger2.logWarn("checkCanCallback:" + visible);
        if (listener == null) {
            return;
        }
        if (visible == this.visible) {
            return;
        }
        if (visible) {
            listener.onShow();
        } else {
            listener.onGone();
        }
        this.visible = visible;
    }


    private static final class VisibilityChecker implements Runnable {
        /**
         * Weak so a pending task does not keep the monitor alive; once it is collected the polling
         * chain ends.
         */
        private WeakReference<ViewVisibleMonitor> monitorRef;

        private VisibilityChecker(ViewVisibleMonitor monitor) {
            this.monitorRef = new WeakReference<>(monitor);
        }

        @Override
        public final void run() {
            if (monitorRef == null) {
                return;
            }
            ViewVisibleMonitor monitor = monitorRef.get();
            if (monitor == null) {
                return;
            }
            synchronized (monitor) {
                if (!monitor.started) {
                    return;
                }
                // Rescheduled before checking and under the lock, so polling goes on whatever this
                // run finds and stops once started is false.
                handler.postDelayed(monitor.checkTask, 500);
            }
            View view = monitor.view;
            if (view == null) {
                return;
            }
            View current = view;
            boolean visible;
            // Walks up while parents are ViewGroups; reaching a parent that is not a ViewGroup, or
            // none, ends the walk as visible.
            while (true) {
                if (current.getVisibility() != View.VISIBLE) {
                    visible = false;
                    break;
                }
                if (current.getParent() instanceof ViewGroup) {
                    current = (ViewGroup) current.getParent();
                    if (current.getVisibility() != View.VISIBLE) {
                        visible = false;
                        break;
                    }
                } else {
                    visible = true;
                    break;
                }
            }
            if (!visible) {
                monitor.dispatchVisible(false, monitor.listener);
                return;
            }
            final Rect visibleRect = new Rect();
            // Example: a view measured 200x100 needs more than 10000 px visible; a 200x60 rect
            // (12000) passes, 200x50 (10000) does not.
            visible = view.getLocalVisibleRect(visibleRect) && (visibleRect.width() * visibleRect.height() > view.getMeasuredWidth() * view.getMeasuredHeight() * monitor.visibleRatio);
            if (!visible) {
                monitor.dispatchVisible(false, monitor.listener);
                return;
            }
            // Even after the area test, visible is reported only when the root view's class is
            // named DecorView; otherwise gone is dispatched.
            monitor.dispatchVisible("DecorView".equals(view.getRootView().getClass().getSimpleName()), monitor.listener);
        }
    }

    public interface VisibilityListener {
        void onShow();

        void onGone();
    }
}
