/*
 * Builds a horizontal bar pinned to the bottom of a RelativeLayout parent. It holds a square logo,
 * a column with a one-line title and description that takes the remaining width, and a rounded
 * blue action button. Landscape orientations shrink the padding and the logo, so the bar is
 * shorter.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.calteno.base.utils.DimenUtils;

/**
 * 激励视频底部信息栏：图标、标题、描述、按钮
 */
final class TitleBar extends LinearLayout {

    TitleBar(Activity activity, int orientation, String logoUrl, String title, String desc, String btnText) {
        super(activity);
        // Only these two constants count as landscape; for example, SENSOR_LANDSCAPE or
        // REVERSE_LANDSCAPE get the portrait sizes.
        boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        // 8dp in landscape and 12dp in portrait. This single value is reused for the bar padding,
        // the text margins and the button padding.
        int padding = DimenUtils.dpToPx(landscape ? 8f : 12f);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.parseColor("#E6FFFFFF"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);

        ImageView logo = new ImageView(activity);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        int logoSize = DimenUtils.dpToPx(landscape ? 40f : 48f);
        addView(logo, new LayoutParams(logoSize, logoSize));
        // The image is loaded only for a non-empty URL; otherwise the logo stays blank but keeps
        // its square size.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.load(logoUrl, logo);
        }

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(VERTICAL);
        texts.addView(newText(activity, title, "#252525", 16));
        texts.addView(newText(activity, desc, "#808080", 13));
        // Zero width with weight 1 lets the text column take whatever is left after the logo and
        // button, so long text ellipsizes instead of pushing the button out.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textParams.leftMargin = padding;
        textParams.rightMargin = padding;
        addView(texts, textParams);

        // A null or empty btnText falls back to 查看详情.
        TextView button = newText(activity, TextUtils.isEmpty(btnText) ? "查看详情" : btnText, "#FFFFFF", 14);
        // The vertical padding is half the horizontal; for example, 12dp becomes 6dp.
        button.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.parseColor("#3E8EF7"));
        back.setCornerRadius(DimenUtils.dpToPx(4f));
        button.setBackgroundDrawable(back);
        addView(button);
    }

    private static TextView newText(Activity activity, String text, String color, int sizeDp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }
}
