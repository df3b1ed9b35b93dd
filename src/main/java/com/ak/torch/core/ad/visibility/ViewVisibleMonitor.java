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
        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, 500);
    }

    public final synchronized void stop() {
        started = false;
        handler.removeCallbacks(checkTask);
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
        private WeakReference<ViewVisibleMonitor> viewRef;

        private VisibilityChecker(ViewVisibleMonitor view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public final void run() {
            if (viewRef == null) {
                return;
            }
            ViewVisibleMonitor view = viewRef.get();
            if (view == null) {
                return;
            }
            synchronized (view) {
                if (!view.started) {
                    return;
                }
                handler.postDelayed(view.checkTask, 500);
            }
            View view1 = view.view;
            if (view1 == null) {
                return;
            }
            View current = view1;
            boolean tag;
            while (true) {
                if (current.getVisibility() != View.VISIBLE) {
                    tag = false;
                    break;
                }
                if (current.getParent() instanceof ViewGroup) {
                    current = (ViewGroup) current.getParent();
                    if (current.getVisibility() != View.VISIBLE) {
                        tag = false;
                        break;
                    }
                } else {
                    tag = true;
                    break;
                }
            }
            if (!tag) {
                view.dispatchVisible(false, view.listener);
                return;
            }
            final Rect visibleRect = new Rect();
            tag = view1.getLocalVisibleRect(visibleRect) && (visibleRect.width() * visibleRect.height() > view1.getMeasuredWidth() * view1.getMeasuredHeight() * view.visibleRatio);
            if (!tag) {
                view.dispatchVisible(false, view.listener);
                return;
            }
            view.dispatchVisible("DecorView".equals(view1.getRootView().getClass().getSimpleName()), view.listener);
        }
    }

    public interface VisibilityListener {
        void onShow();

        void onGone();
    }
}
