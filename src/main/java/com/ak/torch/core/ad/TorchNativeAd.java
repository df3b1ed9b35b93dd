/*
 * Public native-ad object an app uses to report user interaction and read creative data; nearly
 * every method delegates to the AdPresenter held by BaseNativeAd. Click methods first log-check
 * the touch data with checkArgs, then copy the points before handing them on. Closing with a
 * reason also records the ad in the DislikeFilter singleton, keyed by the ad id, placement id and
 * Torch space id from the presenter's TkBean. Getters for components, video and pre-cache go
 * through check, so null becomes false or an empty string; the remaining getters return the
 * presenter's values as-is.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.ad.AdPresenter;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.listener.OnVideoClickListener;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.dislike.DislikeFilter;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.util.List;

import org.json.JSONObject;

/**
 * desc   : 普通的 个屏可用的原生广告 对象
 */
public class TorchNativeAd extends BaseNativeAd {

    public TorchNativeAd(AdPresenter ad) {
        super(ad);
    }

    /**
     * 广告的点击时间
     *
     * @param view     广告视图，用于计算广告区域宽度
     * @param downP    广告视图平面点击开始时的坐标
     * @param upP      广告视图平面点击结束的坐标
     */
    public void onAdClick(Activity activity, View view, Point downP, Point upP) {
        // checkArgs only logs, so invalid or null touch points still reach the presenter.
        checkArgs(view, downP, upP);
        // Copies the points so the presenter gets its own instances, which later changes to the
        // caller's Point objects cannot affect; null stays null.
        if (downP != null) downP = new Point(downP);
        if (upP != null) upP = new Point(upP);
        mNativeAdapter.onAdClick(activity, view, downP, upP);
    }

    /**
     * 广告图片的点击
     *
     * @param useDefaultJump 是否使用默认的跳转逻辑
     * @param listener       用户自定义跳转监听
     */
    public void onAdClick(Activity activity, View view, int useDefaultJump, ActionCallBack listener, Point downP, Point upP) {
        // Same logging and copying as the four-argument overload; only the jump arguments passed
        // on differ.
        checkArgs(view, downP, upP);
        if (downP != null) downP = new Point(downP);
        if (upP != null) upP = new Point(upP);
        mNativeAdapter.onAdClick(activity, view, useDefaultJump, listener, downP, upP);
    }

    /**
     * 广告的曝光
     */
    public void onAdShowed(View view) {
        // Reports exposure with hasObservable false; the overload below lets the caller set that
        // flag.
        mNativeAdapter.onAdShowed(view, false, 1);
    }

    public void onAdShowed(View view, boolean hasObservable) {
        mNativeAdapter.onAdShowed(view, hasObservable, 1);
    }

    /**
     * 广告的关闭关闭由用户决定
     */
    public void onAdClosed() {
        mNativeAdapter.onAdClosed(1);
    }

    /**
     * 设置原生广告不喜欢的选择的功能
     *
     * @param reasonType 不同渠道传不同值
     */
    public void onAdClosed(int reasonType, String filter) {
        // The presenter is told first, then the dislike is recorded locally. The filter string
        // goes only to the presenter, not to DislikeFilter.
        mNativeAdapter.onAdClosed(reasonType, filter, 1);
        TkBean tkBean = mNativeAdapter.getTkBean();
        DislikeFilter.getInstance().addDislike(reasonType, tkBean.getAdId(), tkBean.getAdPlId(), tkBean.getTorchAdSpaceId());
    }

    /**
     * 是否有额外组件
     */
    public boolean hasComponent() {
        return check(mNativeAdapter.hasComponent(), false);
    }

    public String getComponentName() {
        return check(mNativeAdapter.getComponentName(), "");
    }

    /**
     * 组件点击
     */
    public void onComClick(Point downP) {
        // downP is passed as given, without the checkArgs logging or the copy made by the click
        // methods.
        mNativeAdapter.onComClick(downP, 1);
    }

    /**
     * 是否能播放视频
     */
    public boolean hasVideo() {
        return check(mNativeAdapter.hasVideo(), false);
    }

    /**
     * 视频资源的地址
     */
    public String getVideoUrl() {
        return check(mNativeAdapter.getVideoUrl(), "");
    }

    /**
     * 播放进度变化
     *
     * @param type     视频开始，暂停，结束，继续
     * @param progress 下载进度
     */
    @Deprecated
    public void onVideoChanged(int type, int progress) {
        // Older form without the video view; the overload below also passes the view to the
        // presenter.
        this.mNativeAdapter.onVideoChanged(type, progress, 1);
    }

    public void onVideoChanged(View videoView, int eventType, int progress) {
        mNativeAdapter.onVideoChanged(videoView, eventType, progress, 1);
    }

    public void updateVideoProgress(int milliseconds) {
        mNativeAdapter.updateVideoProgress(milliseconds);
    }

    public void resetView(ViewGroup viewGroup) {
        mNativeAdapter.resetView(viewGroup);
    }

    public void resetView(ViewGroup viewGroup, View videoSource) {
        mNativeAdapter.resetView(viewGroup, videoSource);

    }

    /**
     * @return 是否预缓存
     */
    @AJDelete(indate = Indate.OUTER)
    public boolean isPreCache() {
        return check(this.mNativeAdapter.isPreCache(), false);
    }

    /**
     * 获取原生视频播放的view, 如不设置原生视频播放的view model，该方法应返回null
     */
    @Nullable
    public View getNativeAdVideoView(Activity activity, boolean autoPlay, boolean isMute) {
        // Returns the presenter's view directly; null is possible, as the annotation marks.
        return this.mNativeAdapter.getVideoView(activity, autoPlay, isMute);
    }

    /**
     * 获取广告位id
     */
    public int getAdPlId() {
        // Goes through the TkBean, so it gives the same placement id that onAdClosed records in
        // DislikeFilter.
        return mNativeAdapter.getTkBean().getAdPlId();
    }

    /**
     * 获取广告模式
     */
    public int getShowMode() {
        return mNativeAdapter.getShowMode();
    }

    public List<String> getImageList() {
        return mNativeAdapter.getImageList();
    }

    public String getButtonText() {
        return mNativeAdapter.getButtonText();
    }

    public int getImageWidth() {
        return mNativeAdapter.getImageWidth();
    }

    public int getImageHeight() {
        return mNativeAdapter.getImageHeight();
    }

    public String getAdPlName() {
        return mNativeAdapter.getAdPlName();
    }

    public String getAdPlIcon() {
        return mNativeAdapter.getAdPlIcon();
    }

    public String getTitle() {
        return mNativeAdapter.getTitle();
    }

    public String getDescription() {
        return mNativeAdapter.getDescription();
    }

    public String getContentImg() {
        return mNativeAdapter.getContentImg();
    }

    public void setOnVideoClickListener(OnVideoClickListener videoClickListener) {
        // A null listener is not forwarded, so this method cannot be used to clear a listener on
        // the presenter.
        if (videoClickListener != null)
            mNativeAdapter.setOnVideoClickListener(videoClickListener);
    }

    /**
     * 模板id
     */
    public int getTemplateId() {
        return mNativeAdapter.getTemplateId();
    }

    /**
     * 获取策略扩展内容
     */
    public JSONObject getStrategyExt() {
        return mNativeAdapter.getStrategyExt();
    }

    public AdPresenter getINativeAdapter() {
        // Hands out the wrapped presenter itself, letting callers bypass the fallbacks applied by
        // the check-wrapped getters.
        return mNativeAdapter;
    }

    /**
     * 获取AD_LOGO路径
     */
    public String getAdLogo() {
        return mNativeAdapter.getAdLogo();
    }
}
