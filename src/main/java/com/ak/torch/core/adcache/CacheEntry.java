/*
 * Holds a list of ad beans without duplicate ad-content ids; add and remove compare entries by id,
 * not by object identity.
 */
package com.ak.torch.core.adcache;

import android.text.TextUtils;

import com.ak.torch.base.bean.BaseAdBean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 同一广告位的预缓存广告
 */
public final class CacheEntry {
    private final CopyOnWriteArrayList<BaseAdBean> beans = new CopyOnWriteArrayList<>();

    /**
     * A bean whose id matches one already stored is dropped, so the first one added wins;
     * TextUtils.equals also treats two null ids as equal.
     */
    public final void add(BaseAdBean bean) {
        for (BaseAdBean b : beans) {
            if (TextUtils.equals(b.getAdContent().getId(), bean.getAdContent().getId())) {
                return;
            }
        }
        beans.add(bean);
    }

    public final void remove(BaseAdBean bean) {
        // The CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside the loop
        // is allowed, and every entry with the matching id is removed.
        for (BaseAdBean b : beans) {
            if (TextUtils.equals(b.getAdContent().getId(), bean.getAdContent().getId())) {
                beans.remove(b);
            }
        }
    }
}
