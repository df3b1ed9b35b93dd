/*
 * A View whose generic layout params match the parent in width and height, so it fills whatever
 * container adds it.
 */
package com.ak.torch.core.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 覆盖在根视图上的透明点击占位视图
 */
public final class GdtStubView extends View {

    public GdtStubView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
