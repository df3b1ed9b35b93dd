/*
 * A full-width bar 36dp tall, with centred white 14dp text on a semi-transparent blue, laid out
 * for a RelativeLayout parent.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calteno.base.utils.DimenUtils;

/**
 * 信息栏上方的"查看详情"条
 */
final class BottomBar extends TextView {

    BottomBar(Activity activity) {
        super(activity);
        setText("查看详情 >");
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#993E8EF7"));
        // Marked clickable here, regardless of any listener attached later.
        setClickable(true);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(36f)));
    }
}
