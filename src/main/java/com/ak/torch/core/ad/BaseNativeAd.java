/*
 * Base for native ads that wraps an AdPresenter and exposes its data with fallbacks. Most getters
 * pass the presenter's value through check, which puts in a default such as -1, an empty string or
 * a new JSONObject when the value is null, so those getters never return null. checkArgs only logs
 * diagnostics about a click's view size and touch points; it never throws or alters its inputs.
 * Subclasses reach the presenter through the protected field.
 */
package com.ak.torch.core.ad;

import android.graphics.Point;
import android.view.View;

import com.ak.base.log.Logger2;
import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.bean.TkBean;

import org.json.JSONObject;

/**
 * desc   : 广告的基类
 */
abstract class BaseNativeAd {
    protected AdPresenter mNativeAdapter;
    private Object mOriginal;
    /**
     * Lower bound for a valid touch coordinate; with the view size as the upper bound, points must
     * lie in 1..width and 1..height inclusive.
     */
    private int MIN_X_OR_Y = 1;
    public static final int DISLIKE_ADID = 1;
    public static final int DISLIKE_INDUSTRY = 2;
    public static final int DISLIKE_DOWNLOAD = 3;
    public static final int DISLIKE_ALL = 4;
    //视频状态
    //视频开始
    public static final int VIDEO_START = 81;
    //视频暂停
    public static final int VIDEO_PAUSE = 82;
    //视频继续
    public static final int VIDEO_CONTINUE = 83;
    //视频退出
    public static final int VIDEO_EXIT = 84;
    //视频完成
    public static final int VIDEO_COMPLETE = 85;

    public BaseNativeAd(AdPresenter ad) {
        this.mNativeAdapter = ad;
    }

    public Object getOriginalObj() {
        return mOriginal;
    }

    public void setOriginal(Object original) {
        this.mOriginal = original;
    }

    /**
     * 验证参数正确
     */
    protected void checkArgs(View view, Point downP, Point upP) {
        // A null view counts as zero size, which ends the check at the next test.
        int touchableX = view == null ? 0 : view.getWidth();
        int touchableY = view == null ? 0 : view.getHeight();
        Logger2.logInfo("广告点击：区域" + "\ntouchableX:" + touchableX + "\ntouchableY:" + touchableY);
        if (touchableX == 0 || touchableY == 0) {
            Logger2.logInfo("广告点击：获取不到点击区域");
            return;
        }
        Logger2.logInfo("广告点击：位置" + "\ndownP:" + downP + "\nupP:" + upP);
        if (downP == null || upP == null) {
            Logger2.logInfo("广告点击：获取不到点击位置");
            return;
        }
        Logger2.logInfo("广告点击：坐标" + "\ndownP:" + downP.x + " " + downP.y + "\nupP:" + upP.x + " " + upP.y);
        // Example: in a 300x200 view, down (10,20) and up (12,22) pass silently; down (0,20) fails
        // the x >= 1 test and falls through to the error log.
        if (downP.x >= MIN_X_OR_Y && downP.y >= MIN_X_OR_Y && downP.x <= touchableX && downP.y <= touchableY
                && upP.x >= MIN_X_OR_Y && upP.y >= MIN_X_OR_Y && upP.x <= touchableX && upP.y <= touchableY) {
            return;
        }
        Logger2.logInfo("广告点击：获取点击坐标错误");
    }

    /**
     * 保证对象所返回值不为空
     */
    @SuppressWarnings("unchecked")
    public <T> T check(Object object, Object value) {
        // Returns value only when object is null. The cast is unchecked, so a default whose type
        // does not match the caller's T fails with ClassCastException at the caller's assignment.
        return (object == null) ? ((T) value) : ((T) object);
    }

    public int getActionType() {
        return check(mNativeAdapter.getActionType(), -1);
    }

    public int getAPPStatus() {
        return check(mNativeAdapter.getAPPStatus(), -1);
    }

    /**
     * 可使用 {@link #getTorchAdSpaceId}
     */
    @Deprecated
    public String getAdSpaceId() {
        return check(this.mNativeAdapter.getAdSpaceId(), "");
    }

    public JSONObject getAPPInfo() {
        return check(mNativeAdapter.getAPPInfo(), new JSONObject());
    }

    public String getKey() {
        return check(mNativeAdapter.getKey(), "-1");
    }

    public JSONObject getContent() {
        return check(mNativeAdapter.getContent(), new JSONObject());
    }

    /**
     * 获取广告源广告位id
     */
    public String getAdSourceSpaceId() {
        // Reads the field straight from getPlSpace() with no fallback, unlike the check-wrapped
        // getters.
        return mNativeAdapter.getPlSpace().plSpaceId;
    }

    /**
     * 获取Torch后台配置广告位id
     */
    public String getTorchAdSpaceId() {
        // Delegates to the presenter's TkBean with no fallback value.
        TkBean tkBean = mNativeAdapter.getTkBean();
        return tkBean.getTorchAdSpaceId();
    }
}
