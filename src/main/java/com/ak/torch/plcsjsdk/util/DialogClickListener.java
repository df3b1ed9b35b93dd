/*
 * Forwards a dialog button press to the callback in TTCustomUI.DialogInfo. The positive and
 * negative buttons map to onPositive and onNegative, and any other button value maps to onCancel.
 * Nothing happens when no callback is set.
 */
package com.ak.torch.plcsjsdk.util;

import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.TTCustomUI;

public class DialogClickListener implements DialogInterface.OnClickListener {
    private final TTCustomUI.DialogInfo info;

    public DialogClickListener(TTCustomUI.DialogInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (info.mCallback == null) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            info.mCallback.onPositive();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            info.mCallback.onNegative();
        } else {
            info.mCallback.onCancel();
        }
    }
}
