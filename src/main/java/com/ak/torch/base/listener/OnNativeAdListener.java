/*
 * Notified when a native ad's view is shown and when it goes away.
 */
package com.ak.torch.base.listener;

import android.view.View;

public interface OnNativeAdListener {
    void onAdShow(View view);

    void onAdGone(View view);
}
