/*
 * Click listener that forwards every view click to its ApiSemiNativeActAdapter's onClick.
 */
package com.ak.torch.comm.semi;

import android.view.View;

final class PlayerCallback implements View.OnClickListener {
    private final ApiSemiNativeActAdapter adapter;

    PlayerCallback(ApiSemiNativeActAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onClick(v);
    }
}
