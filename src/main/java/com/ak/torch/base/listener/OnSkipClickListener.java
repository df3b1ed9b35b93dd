/*
 * Single callback that fires when the skip control is clicked.
 */
package com.ak.torch.base.listener;

public interface OnSkipClickListener {
    void onSkipClick();
}
