/*
 * Collects a title, a description and a container view for a rendered splash through chained
 * setters that each return the same builder. The getters return whatever was last set, or null for
 * anything never set.
 */
package com.ak.torch.base.bean;

import android.view.ViewGroup;

/**
 * 渲染开屏的标题、描述与容器
 */
public final class AdRequestBuilder {
    private String title;
    private String desc;
    private ViewGroup container;

    public AdRequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AdRequestBuilder setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public AdRequestBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
