/*
 * A plain View subclass with no behaviour beyond its construction.
 */
package com.ak.torch.core.view;

import android.content.Context;
import android.view.View;

/**
 * 保存开发者原有点击监听的占位视图
 */
public class DevClickProxyView extends View {

    public DevClickProxyView(Context context) {
        super(context);
    }
}
