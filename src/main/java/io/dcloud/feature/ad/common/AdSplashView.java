/*
 * Base for one network's splash view in the host: subclasses call markShowing when their ad
 * appears and finish when it ends, and finish reports to the host callback with code 1 and the
 * appid.
 */
package io.dcloud.feature.ad.common;

import android.app.Activity;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.ICallBack;

/**
 * 平台在 DCloud 宿主中的开屏：结束时回调宿主一次，然后清空自身
 */
public abstract class AdSplashView extends FrameLayout {
    private ICallBack callback;
    private final String appid;
    private boolean showing = false;

    protected AdSplashView(Activity activity, ICallBack callback, String appid) {
        super(activity);
        this.callback = callback;
        this.appid = appid;
    }

    // 宿主要关闭开屏：广告未展示时立即关闭，已展示的广告自行关闭
    public void onWillCloseSplash() {
        if (!showing) {
            finish();
        }
    }

    // 广告已展示
    protected final void markShowing() {
        showing = true;
    }

    /**
     * Clearing callback makes the host hear at most one report even if finish runs again, for
     * example after both a skip and a close request; child views are removed on every call.
     */
    protected final void finish() {
        if (callback != null) {
            callback.onCallBack(1, appid);
            callback = null;
        }
        removeAllViews();
    }
}
