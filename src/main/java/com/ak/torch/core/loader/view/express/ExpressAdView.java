/*
 * Renders one semi-native ad inside a white frame and forwards the ad's events to an express-ad
 * interaction listener. The caller sets the express ad and the listener, then calls bindAd. bindAd
 * clears old children, picks a layout by show mode and inflates it. bindViews caches the shared
 * child views, bindData fills text, image size and the close handler, and bindAdView registers
 * clickable views, video options and this view as the event and download listener. Download
 * callbacks then only rewrite the download button's label.
 */
package com.ak.torch.core.loader.view.express;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.base.app.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.ScreenUtils;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板广告视图：按 showMode 渲染大图、小图、多图或视频样式。
 */
public final class ExpressAdView extends FrameLayout implements TorchDownloadListener, TorchEventListener {
    /**
     * The express ad reported to the listener. It is package-visible so CloseClickListener can
     * pass it to onAdClose.
     */
    TorchExpressAd ad;
    private Activity activity;
    private Bitmap placeholder;
    private int multiImageWidth;
    private int bigImageWidth;
    private int smallImageWidth;

    /**
     * An ad whose action type equals this value gets a visible download button and may have only
     * that button registered as clickable.
     */
    private int downloadActionType = 2;

    private TextView titleText;
    private TextView sourceText;
    private ImageView singleImage;
    private Button downloadButton;
    private ImageView closeButton;
    private TorchNativeMediaView videoView;

    /**
     * It is used without null checks by the event callbacks and by CloseClickListener, so it must
     * be set before the ad can show, be clicked or be closed.
     */
    TorchExpressInteractionListener<TorchExpressAd> listener;

    @Override
    public void onAdShow(Object adObj) {
        listener.onAdShow(ad);
    }

    /**
     * Creative clicks and plain clicks both reach the listener as the same onAdClick.
     */
    @Override
    public void onAdCreativeClick(Object adObj) {
        listener.onAdClick(ad);
    }

    @Override
    public void onAdClick(Object adObj) {
        listener.onAdClick(ad);
    }

    public ExpressAdView(@NonNull Context context) {
        super(context);
    }

    public void setInteractionListener(TorchExpressInteractionListener<TorchExpressAd> interactionListener) {
        this.listener = interactionListener;
    }

    public void setExpressAd(TorchExpressAd ad) {
        this.ad = ad;
    }

    /**
     * The show mode selects the layout: 10 big image, 11 small image, 12 three images, 13 video;
     * any other mode leaves the frame empty. Each branch must add the view and call bindViews
     * before bindData, because bindData writes into the fields bindViews fills.
     */
    public void bindAd(final Activity activity, final TorchSemiNativeAd ad) {
        Logger2.logWarn("ExpressRenderView render start");
        this.activity = activity;

        // In landscape the screen height is used as the width, so sizes follow the shorter side
        // when height is the smaller value.
        double screenWidth = ScreenUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenUtils.getScreenHeight() : ScreenUtils.getScreenWidth();

        // Example with screen width 1080 and density 3: multi-image width (1080 − 108) / 3 = 324,
        // big width 1080 − 90 = 990, small width 3 × 108 = 324.
        multiImageWidth = (int) ((screenWidth - (double) ScreenUtils.getDensity() * 36) / 3);
        bigImageWidth = (int) (screenWidth - ScreenUtils.getDensity() * 30.0);
        smallImageWidth = (int) (ScreenUtils.getDensity() * 108.0);

        int viewId;
        View adView;

        this.setBackgroundColor(Color.WHITE);

        // Removing earlier children lets bindAd be called again on the same view without stacking
        // layouts.
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }

        switch (ad.getShowMode()) {
            case 10:
                Logger2.logWarn("ExpressRenderView render  big view");
                viewId = getResId("torch_item_ad_big_image", "layout");
                adView = LayoutInflater.from(this.activity).inflate(viewId, this, false);
                this.addView(adView);
                this.bindViews((ViewGroup) adView);
                this.bindData(ad);
                this.bindAdView(ad, false);
                break;
            case 11:
                Logger2.logWarn("ExpressRenderView render small view");
                viewId = getResId("torch_item_ad_small_image", "layout");
                adView = LayoutInflater.from(this.activity).inflate(viewId, this, false);
                this.addView(adView);
                this.bindViews((ViewGroup) adView);
                this.bindData(ad);
                this.bindAdView(ad, false);
                break;
            case 12:
                Logger2.logWarn("ExpressRenderView render Multiple view");
                List<ImageView> multipleImageViews = new ArrayList<>();
                viewId = getResId("torch_item_ad_multiple_image", "layout");
                adView = LayoutInflater.from(this.activity).inflate(viewId, this, false);
                this.addView(adView);
                this.bindViews((ViewGroup) adView);
                this.bindData(ad);
                this.bindAdView(ad, false);
                multipleImageViews.add((ImageView) adView.findViewById(getResId("torch_item_ad_image_one", "id")));
                multipleImageViews.add((ImageView) adView.findViewById(getResId("torch_item_ad_image_two", "id")));
                multipleImageViews.add((ImageView) adView.findViewById(getResId("torch_item_ad_image_three", "id")));
                // Each of the three images is first given a 4:3 height, e.g. width 324 gives 324 ×
                // 150 / 200 = 243.
                for (ImageView img : multipleImageViews) {
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    params.height = (this.multiImageWidth * 150) / 200;
                    img.setLayoutParams(params);
                }
                List<String> imgList = ad.getImageList();
                if (imgList != null && imgList.size() != 0) {
                    // Loads at most three URLs; extra URLs are ignored, and with fewer URLs the
                    // remaining views keep no image.
                    for (int i = 0; i < multipleImageViews.size() && i < imgList.size(); i++) {
                        ImageLoader.load(imgList.get(i), multipleImageViews.get(i));
                    }
                } else {
                    // With no image list, every slot shows the shared grey placeholder, and its
                    // height is recomputed from the placeholder's 182 × 136 shape, which overrides
                    // the 4:3 height set above.
                    for (int i = 0; i < multipleImageViews.size(); i++) {
                        ImageView img = multipleImageViews.get(i);
                        int width = this.multiImageWidth;
                        Bitmap bitmap = this.getPlaceholder();
                        ViewGroup.LayoutParams params = img.getLayoutParams();
                        // Example: width 324 gives 324 × 136 / 182 = 242 after integer division.
                        int fixedHeight = (width * bitmap.getHeight()) / bitmap.getWidth();
                        params.height = fixedHeight;
                        img.setLayoutParams(params);
                        img.setImageBitmap(bitmap);
                    }
                }
                break;
            case 13:
                Logger2.logWarn("ExpressRenderView render video view");
                viewId = getResId("torch_item_ad_video", "layout");
                adView = LayoutInflater.from(this.activity).inflate(viewId, this, false);
                this.addView(adView);
                this.bindViews((ViewGroup) adView);
                // videoView must be found before bindAdView runs with handleMedia true, because
                // that call binds it as the media view.
                this.videoView = (TorchNativeMediaView) adView.findViewById(getResId("torch_item_ad_video", "id"));
                this.bindData(ad);
                this.bindAdView(ad, true);
                break;
            default:
                break;
        }
    }

    private void bindViews(ViewGroup adContainer) {
        titleText = adContainer.findViewById(getResId("torch_item_ad_title", "id"));
        sourceText = adContainer.findViewById(getResId("torch_item_ad_source", "id"));
        singleImage = adContainer.findViewById(getResId("torch_item_ad_single_image", "id"));
        downloadButton = adContainer.findViewById(getResId("torch_item_ad_download", "id"));
        closeButton = adContainer.findViewById(getResId("torch_item_delete_btn", "id"));
    }

    /**
     * Uses the fields bindViews set; every layout must contain the title, source, download and
     * close views or these calls throw.
     */
    private void bindData(final TorchSemiNativeAd ad) {
        Logger2.logWarn("ExpressRenderView bindData start");
        titleText.setText(ad.getDescription());
        String adSourceName = ad.getAdSourceName();
        // An empty or null source name shows only "广告"; otherwise the name is prefixed, e.g. "X
        // 广告".
        if (TextUtils.isEmpty(adSourceName)) {
            sourceText.setText("广告");
        } else {
            sourceText.setText(String.format("%s 广告", adSourceName));
        }

        if (ad.getActionType() == downloadActionType) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText(ad.getButtonText());
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            downloadButton.setVisibility(View.INVISIBLE);
        }

        Logger2.logWarn("ExpressRenderView bindData middle");
        if (ad.getShowMode() == 10 ||
                ad.getShowMode() == 11) {
            // The image height keeps the ad image's aspect ratio at the width required by the
            // mode. Example: big width 990 with a 640 × 360 image gives 990 × 360 / 640 = 556. A
            // width of 0 or less falls back to WRAP_CONTENT, which avoids dividing by zero.
            int reqW = ad.getShowMode() == 10 ? bigImageWidth : smallImageWidth;
            int adW = ad.getImageWidth();
            int adH = ad.getImageHeight();
            int reqH = adW > 0 ? reqW * adH / adW : ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams params = singleImage.getLayoutParams();
            params.height = reqH;
            singleImage.setLayoutParams(params);
            String imgUrl = ad.getContentImg();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.load(imgUrl, singleImage);
            }
        }

        // A new close listener is attached on each bind, so it always refers to the ad bound last.
        closeButton.setOnClickListener(new CloseClickListener(this, ad));
        Logger2.logWarn("ExpressRenderView bindData finish");
    }

    private void bindAdView(final TorchSemiNativeAd ad, boolean handleMedia) {
        Logger2.logWarn("ExpressRenderView bindAdView start");
        List<View> clickableViews = new ArrayList<>();

        // With template 2 and a download action, only the button is clickable; otherwise the whole
        // frame is clickable, plus the button when the layout has one.
        if (ad.getTemplateId() == 2 && downloadButton != null && ad.getActionType() == downloadActionType) {
            clickableViews.add(downloadButton);
        } else {
            clickableViews.add(this);
            if (downloadButton != null) {
                clickableViews.add(downloadButton);
            }
        }

        // Video ads autoplay with sound off.
        ad.setVideoOption(new TorchVideoOption.Builder().setAutoPlay(true).setSound(false).build());
        // The parent must be a TorchNativeRootView or null when bindAd runs, otherwise this cast
        // throws.
        ad.bindAdToView((TorchNativeRootView) getParent(), clickableViews);

        if (handleMedia) {
            ad.bindMediaView(videoView);
        }
        // Registering this view routes show and click events to onAdShow and onAdClick, and
        // download progress to the button labels below.
        ad.setEventListener(this);
        ad.setDownloadListener(this);
        Logger2.logWarn("ExpressRenderView bindAdView finish");
    }

    /**
     * Resources are looked up by name in the application context's package, and getIdentifier
     * returns 0 when a name is not found.
     */
    private int getResId(String name, String type) {
        return this.getResources().getIdentifier(name, type, AppContext.getContext().getPackageName());
    }

    /**
     * Creates a 182 × 136 light grey bitmap once and reuses it for every placeholder slot.
     */
    private synchronized Bitmap getPlaceholder() {
        if (placeholder == null) {
            placeholder = Bitmap.createBitmap(182, 136, Bitmap.Config.ARGB_8888);
            placeholder.eraseColor(Color.parseColor("#f8f8fa"));
        }
        return placeholder;
    }

    @Override
    public void onDownloadStart(Object adObj) {
    }

    /**
     * Every progress update sets the same fixed label, without a percentage.
     */
    @Override
    public void onDownloadProgress(Object adObj, int progress) {
        if (downloadButton != null) {
            downloadButton.setText("下载中");
        }
    }

    @Override
    public void onDownloadContinued(Object adObj) {
        if (downloadButton != null) {
            downloadButton.setText("下载中");
        }
    }

    @Override
    public void onDownloadPaused(Object adObj) {
        if (downloadButton != null) {
            downloadButton.setText("继续");
        }
    }

    @Override
    public void onDownloadFailed(Object adObj) {
        if (downloadButton != null) {
            // Failure and cancellation both reset the label to its plain download text.
            downloadButton.setText("下载");
        }
    }

    @Override
    public void onDownloadCompleted(Object adObj) {
        if (downloadButton != null) {
            downloadButton.setText("安装");
        }
    }

    @Override
    public void onDownloadCanceled(Object adObj) {
        if (downloadButton != null) {
            downloadButton.setText("下载");
        }
    }

    /**
     * After install the label switches to opening the app.
     */
    @Override
    public void onInstallCompleted(Object adObj, String pkgName) {
        if (downloadButton != null) {
            downloadButton.setText("打开");
        }
    }
}
