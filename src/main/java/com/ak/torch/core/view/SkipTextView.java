/*
 * Styles a TextView as a skip or countdown button entirely in its constructor.
 */
package com.ak.torch.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.base.utils.DimenUtils;

/**
 * 右上角圆角半透明的"跳过"/倒计时按钮样式
 */
public class SkipTextView extends TextView {

    public SkipTextView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setGravity(Gravity.CENTER);
        // The padding is 12dp horizontally and 4dp vertically. DimenUtils converts each value to
        // pixels for the device density.
        setPadding(DimenUtils.dpToPx(12f), DimenUtils.dpToPx(4f), DimenUtils.dpToPx(12f), DimenUtils.dpToPx(4f));
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.parseColor("#80000000"));
        back.setCornerRadius(DimenUtils.dpToPx(14f));
        setBackgroundDrawable(back);
        // These are RelativeLayout params, so the top-right placement applies only when the parent
        // is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The margins place the view 20dp below the top edge and 16dp from the right edge.
        params.setMargins(0, DimenUtils.dpToPx(20f), DimenUtils.dpToPx(16f), 0);
        setLayoutParams(params);
    }
}
