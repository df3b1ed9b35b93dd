/*
 * A one-line white label with 10dp text on a rounded, semi-transparent grey background. It is
 * sized to its content, with margins for a RelativeLayout parent.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * "广告"标识
 */
final class AdLabelView extends TextView {

    AdLabelView(Activity activity, BottomBar anchor) {
        super(activity);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        setMaxLines(1);
        // The padding, corner radius and margins are raw pixels, unlike the text size in dp, so
        // they look smaller on denser screens.
        setPadding(10, 5, 10, 5);
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.parseColor("#B1858585"));
        back.setCornerRadius(5);
        setBackgroundDrawable(back);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        setLayoutParams(params);
    }
}
