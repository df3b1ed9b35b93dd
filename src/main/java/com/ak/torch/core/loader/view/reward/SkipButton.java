/*
 * Starts invisible. setCountdownText only changes the text, and show makes the button visible with
 * the given clickability, which SkipClickListener checks before closing.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.torch.core.view.SkipTextView;

/**
 * 右上角倒计时 / 关闭按钮
 */
final class SkipButton extends SkipTextView {

    SkipButton(Activity activity) {
        super(activity);
        setVisibility(INVISIBLE);
    }

    void setCountdownText(String text) {
        setText(text);
    }

    void show(boolean clickable) {
        setVisibility(VISIBLE);
        setClickable(clickable);
    }
}
