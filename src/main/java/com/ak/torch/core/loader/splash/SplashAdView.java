/*
 * Renders a splash ad in one of three modes held in the static SplashDisplayConfig.displayMode: a
 * full-size image (1), a web view loading supplied content (2), or a template (3). The template
 * lays the ad's app name, title, cover image and button text over a remote bottom image. Each
 * constructor writes the mode and then calls buildView, which reads it back, so the mode chosen by
 * the latest constructor decides the layout. Template geometry is designed on a 720-wide canvas
 * and scaled to the screen width.
 */
package com.ak.torch.core.loader.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppContext;
import com.ak.base.image.BitmapUtils;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.Logger2;
import com.calteno.base.utils.ScreenUtils;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.task.update.RemoteConfig;
import com.ak.torch.player.AdViewCallback;
import com.ak.torch.web.WebAdView;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;

public final class SplashAdView extends RelativeLayout {
    private TorchNativeSplashAd splashAd;
    private ImageView adImageView;
    /**
     * -1 is MATCH_PARENT, so image and web views keep the full parent height; only template mode
     * sets a scaled height.
     */
    private int contentHeight = -1;
    private String appName;
    /**
     * Stays empty unless template mode runs.
     */
    private String templateType = "";
    private TextView titleView;
    private TextView descriptionView;
    private TextView actionView;
    private ImageView coverImageView;
    private ImageView bottomImageView;
    private String bottomImageUrl = "";
    private int titleColor = Color.parseColor("#252525");
    private int descriptionColor = Color.parseColor("#191919");
    private int actionColor = Color.parseColor("#171717");

    private int titleTopMargin = 0;
    private int coverTopMargin = 0;
    private int coverLeftMargin = 0;
    private int coverWidth = 0;
    private int coverHeight = 0;
    private int descriptionTopMargin = 0;
    private int descriptionMaxWidth = 0;
    private int actionTopMargin = 0;
    /**
     * Screen width divided by 720, set only in template mode; every template margin and size is
     * multiplied by it.
     */
    private float scale = 0;
    private WebAdView webAdView;

    public SplashAdView(Context context, TorchNativeSplashAd adItem) {
        super(context);
        splashAd = adItem;
        boolean isTemplate = false;
        JSONObject ad = null;
        // Style 122 image ads in one of the supported sizes are shown with the template layout
        if (splashAd.getINativeAdapter().getAdBean().getCreative().getStyleType() == 122 && !splashAd.getINativeAdapter().hasVideo()) {
            ad = splashAd.getContent();
            int adWidth = ad.optInt("w");
            int adHeight = ad.optInt("h");
            // Only a width of 720 with a height of 360, 405 or 480 qualifies, matching the three
            // size branches in buildView. Any other size, or a video ad, uses plain image mode.
            isTemplate = (adWidth == 720 && adHeight == 360)
                    || (adWidth == 720 && adHeight == 405)
                    || (adWidth == 720 && adHeight == 480);
        }
        if (isTemplate) {
            Logger2.logWarn("这是一条模版广告");
            SplashDisplayConfig.displayMode = 3;
            // The template title comes from the ad's app info; buildView later replaces an empty
            // value with a fixed title.
            appName = splashAd.getAPPInfo().optString("app_name");
        } else {
            Logger2.logWarn("这是一条大图广告");
            SplashDisplayConfig.displayMode = 1;
        }
        // Read again here because ad is still null when the style check failed.
        ad = splashAd.getContent();
        String imgUrl = ad.optString("contentimg");
        int adWidth = ad.optInt("w");
        int adHeight = ad.optInt("h");
        // The ext_text value becomes the suffix of the ad label; image and template modes need no
        // callback or web content.
        this.buildView(imgUrl, ad.optString("ext_text"), null, null, false);
    }

    public SplashAdView(Context context, String adReportLabel, String resourceContent, AdViewCallback callback, boolean videoAutoPlay) {
        super(context);
        // Web mode is reached only through this constructor; the caller supplies both the content
        // the web view loads and the label suffix.
        SplashDisplayConfig.displayMode = 2;
        this.buildView("", adReportLabel, resourceContent, callback, videoAutoPlay);
    }

    private void buildView(String content, String adReportLabel, String resourceContent, AdViewCallback linkedPageCallback, boolean videoAutoPlay) {
        // Reads the static mode that the calling constructor just wrote. Mode 0, or any other
        // value, adds nothing here and falls through to the shared label code.
        switch (SplashDisplayConfig.displayMode) {
            case 1:
                adImageView = new ImageView(getContext());
                adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.load(content, adImageView);
                // Width and height of -1 make the image fill this layout, and FIT_XY stretches it
                // without keeping the aspect ratio.
                this.addView(adImageView, -1, -1);
                break;
            case 2:
                webAdView = new WebAdView(getContext());
                webAdView.setDisplayMode(1);
                webAdView.setVideoAutoPlay(videoAutoPlay);
                this.addView(webAdView, -1, -1);
                // The callback is attached before loadContent, so it is already set while the
                // content loads.
                webAdView.setCallback(linkedPageCallback);
                webAdView.loadContent(resourceContent);
                break;
            case 3:
                JSONObject ad= splashAd.getContent();
                // Remote config picks the template style, and an empty value falls back to tool.
                // Any value other than tool, news or desktop leaves every metric at its zero
                // default.
                this.templateType = RemoteConfig.getString("template", "");
                if (TextUtils.isEmpty(templateType)) {
                    templateType = "tool";
                }
                int width = ad.optInt("w");
                int height = ad.optInt("h");
                // Example: a 1080 px wide screen gives a scale of 1.5 and a contentHeight of 1620,
                // keeping the 720 by 1080 design ratio.
                scale = ScreenUtils.getScreenWidth() / 720f;
                contentHeight = (int) (1080 * scale);
                if (width == 720 && height == 360) {
                    // Each size has its own remote bottom-image key, with a built-in default URL.
                    bottomImageUrl = RemoteConfig.getString("720-360", "");
                    if (TextUtils.isEmpty(bottomImageUrl)) {
                        bottomImageUrl = "http://cdn.example/t013f063705485ddf4a.png";
                    }
                    switch (templateType) {
                        case "tool":
                            // The arguments are design-space title top, cover top, description
                            // top, action top, cover left, cover width and description max width.
                            // At scale 1.5 the cover is 876 px wide and, halved, 438 px tall.
                            applyLayoutMetrics(170, 281, 600, 875, 72, 584, 548);
                            coverHeight = coverWidth / 2;
                            break;
                        case "news":
                            // The news style also replaces the title, description and action
                            // colours.
                            applyLayoutMetrics(180, 311, 665, 810, 40, 640, 540);
                            coverHeight = coverWidth / 2;
                            titleColor = Color.parseColor("#f68429");
                            descriptionColor = Color.parseColor("#e97a22");
                            actionColor = Color.parseColor("#171717");
                            break;
                        case "desktop":
                            applyLayoutMetrics(140, 286, 640, 838, 58, 606, 548);
                            coverHeight = coverWidth / 2;
                            break;
                        default:
                            break;
                    }
                }
                if (width == 720 && height == 405) {
                    bottomImageUrl = RemoteConfig.getString("720-405", "");
                    if (TextUtils.isEmpty(bottomImageUrl)) {
                        bottomImageUrl = "http://cdn.example/t01ac551f91e028c75a.png";
                    }
                    switch (templateType) {
                        case "tool":
                            applyLayoutMetrics(170, 254, 615, 875, 72, 584, 548);
                            // For this size the cover height is its own design value rather than a
                            // ratio of the width: 329 at scale 1.5 gives 493 px.
                            coverHeight = (int) (329 * scale);
                            break;
                        case "news":
                            applyLayoutMetrics(170, 280, 670, 815, 50, 620, 540);
                            coverHeight = (int) (350 * scale);
                            titleColor = Color.parseColor("#f68429");
                            descriptionColor = Color.parseColor("#e97a22");
                            actionColor = Color.parseColor("#171717");
                            break;
                        case "desktop":
                            applyLayoutMetrics(140, 283, 667, 835, 60, 605, 569);
                            coverHeight = (int) (382 * scale);
                            break;
                        default:
                            break;
                    }
                }
                if (width == 720 && height == 480) {
                    bottomImageUrl = RemoteConfig.getString("720-480", "");
                    if (TextUtils.isEmpty(bottomImageUrl)) {
                        bottomImageUrl = "http://cdn.example/t01b9ee1e05aabc0c66.png";
                    }
                    switch (templateType) {
                        case "tool":
                            applyLayoutMetrics(155, 234, 631, 875, 71, 586, 550);
                            // Two thirds of the cover width, dividing first: an 876 px cover gives
                            // 292, shifted left once to 584 px.
                            coverHeight = (coverWidth / 3) << 1;
                            break;
                        case "news":
                            applyLayoutMetrics(158, 255, 670, 815, 78, 570, 540);
                            coverHeight = (coverWidth / 3) << 1;
                            titleColor = Color.parseColor("#f68429");
                            descriptionColor = Color.parseColor("#e97a22");
                            actionColor = Color.parseColor("#171717");
                            break;
                        case "desktop":
                            applyLayoutMetrics(126, 254, 685, 843, 60, 604, 568);
                            coverHeight = (coverWidth / 3) << 1;
                            break;
                        default:
                            break;
                    }
                }
                JSONObject templateAdObject = splashAd.getContent();
                if (TextUtils.isEmpty(appName)) {
                    // Fixed fallback title for when the ad's app info had no name.
                    appName = "今日热推";
                }
                String description = templateAdObject.optString("title");
                String coverImage = templateAdObject.optString("contentimg");
                String callToAction = templateAdObject.optString("btntext");
                titleView = new TextView(AppContext.getContext());
                // The title is one line of at most six ems, ellipsized at the end; text sizes here
                // use the default scaled-pixel unit.
                titleView.setMaxEms(6);
                titleView.setSingleLine();
                titleView.setPadding(15, 0, 15, 0);
                titleView.setTextColor(titleColor);
                titleView.setTextSize(28);
                titleView.setGravity(Gravity.CENTER);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setText(appName);
                LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleParams.topMargin = titleTopMargin;
                titleParams.addRule(CENTER_HORIZONTAL);
                titleView.setLayoutParams(titleParams);
                descriptionView = new TextView(AppContext.getContext());
                // The description wraps to two lines and is capped both by the scaled max width
                // and by 16 ems.
                descriptionView.setMaxEms(16);
                descriptionView.setMaxLines(2);
                descriptionView.setMaxWidth(descriptionMaxWidth);
                descriptionView.setTextColor(descriptionColor);
                descriptionView.setTextSize(24);
                descriptionView.setGravity(Gravity.LEFT);
                descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                descriptionView.setText(description);
                LayoutParams descriptionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                descriptionParams.topMargin = descriptionTopMargin;
                descriptionParams.addRule(CENTER_HORIZONTAL);
                descriptionView.setLayoutParams(descriptionParams);
                coverImageView = new ImageView(AppContext.getContext());
                // Covers given as file URIs are decoded straight from disk; anything else goes
                // through ImageLoader.
                if (coverImage.startsWith("file://")) {
                    Bitmap temp = BitmapUtils.decodeFile(new File(URI.create(coverImage)).getAbsolutePath());
                    coverImageView.setImageBitmap(temp);
                } else {
                    ImageLoader.load(coverImage, coverImageView);
                }
                coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the cover is placed by left and top margins; the text views are centred
                // horizontally and placed by top margin alone.
                LayoutParams coverImageParams = new LayoutParams(coverWidth, coverHeight);
                coverImageParams.topMargin = coverTopMargin;
                coverImageParams.leftMargin = coverLeftMargin;
                coverImageView.setLayoutParams(coverImageParams);
                actionView = new TextView(AppContext.getContext());
                actionView.setMaxEms(4);
                actionView.setMaxLines(1);
                actionView.setTextColor(actionColor);
                actionView.setTextSize(26);
                actionView.setGravity(Gravity.CENTER);
                actionView.setText(callToAction);
                LayoutParams actionNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                actionNameParams.topMargin = actionTopMargin;
                actionNameParams.addRule(CENTER_HORIZONTAL);
                actionView.setLayoutParams(actionNameParams);
                bottomImageView = new ImageView(AppContext.getContext());
                bottomImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The bottom image is as tall as the scaled 1080 design height, the same as
                // contentHeight.
                LayoutParams bottomImageParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (1080 * scale));
                bottomImageView.setLayoutParams(bottomImageParams);
                ImageLoader.load(bottomImageUrl, bottomImageView);
                // In a RelativeLayout later children draw over earlier ones, so the bottom image
                // lies over the cover and the three text views sit above both.
                this.addView(coverImageView);
                this.addView(bottomImageView);
                this.addView(titleView);
                this.addView(descriptionView);
                this.addView(actionView);
                this.setBackgroundColor(Color.parseColor("#B2E2FC"));
                this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
                break;
            default:
                break;
        }
        // Pins the view to the parent's top. Its height is contentHeight, which is still -1, match
        // parent, in image and web modes.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.setLayoutParams(params);
        this.setId(this.hashCode());
        TextView adReportTxtView = new TextView(AppContext.getContext());
        // The label is a fixed word, with the report label appended after a hyphen when one is
        // given.
        if (TextUtils.isEmpty(adReportLabel)) {
            adReportTxtView.setText("广告");
        } else {
            adReportTxtView.setText("广告-" + adReportLabel);
        }
        adReportTxtView.setTextColor(Color.parseColor("#FFFFFF"));
        adReportTxtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        adReportTxtView.setMaxLines(1);
        adReportTxtView.setEllipsize(TextUtils.TruncateAt.END);
        adReportTxtView.setPadding(10, 5, 10, 5);
        // Added last, so the label draws over the ad content at the bottom-left corner, with 10 px
        // margins on a translucent rounded background.
        RelativeLayout.LayoutParams adReportLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adReportLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adReportLayoutParams.setMargins(10, 10, 10, 10);
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.parseColor("#B1858585"));
        back.setCornerRadius(5);
        adReportTxtView.setBackgroundDrawable(back);
        this.addView(adReportTxtView, adReportLayoutParams);
    }

    public final void release() {
        // Only web mode creates a web view, so this does nothing for image and template views.
        if (webAdView != null) {
            webAdView.destroy();
        }
    }

    public final boolean isWebAdReady() {
        // Always false outside web mode; otherwise true only when the web view's load state is 1.
        return webAdView != null && webAdView.getLoadState() == 1;
    }

    public final String getTemplateType() {
        // Empty unless template mode ran; after that it holds the remote style or tool.
        return this.templateType;
    }

    private void applyLayoutMetrics(int titleTop, int coverTop, int descriptionTop, int actionTop, int coverLeft, int coverWidth, int descriptionMaxWidth) {
        // Converts 720-wide design values to pixels by multiplying by scale and truncating, so
        // scale must already be set; for example, 170 at scale 1.5 becomes 255.
        this.titleTopMargin = (int) (titleTop * scale);
        this.coverTopMargin = (int) (coverTop * scale);
        this.descriptionTopMargin = (int) (descriptionTop * scale);
        this.actionTopMargin = (int) (actionTop * scale);
        this.coverLeftMargin = (int) (coverLeft * scale);
        this.coverWidth = (int) (coverWidth * scale);
        this.descriptionMaxWidth = (int) (descriptionMaxWidth * scale);
    }
}
