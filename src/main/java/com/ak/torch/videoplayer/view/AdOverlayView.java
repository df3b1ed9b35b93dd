/*
 * Shared setup for player overlay views through static helpers. init applies the layout rules,
 * attaches the listener for clicks and touches, and hides the view. initLabel styles a text label
 * first and then calls init.
 */
package com.ak.torch.videoplayer.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 播放器浮层组件
 */
public interface AdOverlayView {

    /**
     * Each rule is added in place to the caller's params object.
     */
    static void init(View view, PlayerEventListener listener, RelativeLayout.LayoutParams params, int... rules) {
        for (int rule : rules) {
            params.addRule(rule);
        }
        view.setLayoutParams(params);
        view.setOnClickListener(listener);
        view.setOnTouchListener(listener);
        // Every overlay starts GONE; a caller that needs it shown, such as ToastView, sets
        // visibility afterwards.
        view.setVisibility(View.GONE);
    }

    // 半透明底白字的文字浮层
    static void initLabel(TextView view, String text, PlayerEventListener listener, RelativeLayout.LayoutParams params, int... rules) {
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(12);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0x66000000);
        // Vertical padding is half the horizontal, by integer division, so 13px horizontal gives
        // 6px vertical.
        int padding = DisplayUtil.dpToPx(6);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        init(view, listener, params, rules);
    }
}
