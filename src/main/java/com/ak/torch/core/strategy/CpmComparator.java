/*
 * Sorts configs by the product of zjs and zk, largest first. For example, 2×3=6 comes before
 * 5×1=5.
 */
package com.ak.torch.core.strategy;

import com.ak.torch.base.strategy.AdPipeline.AdConfig;

import java.util.Comparator;

final class CpmComparator implements Comparator<AdConfig> {
    @Override
    public final int compare(AdConfig a, AdConfig b) {
        return Double.compare(b.zjs * b.zk, a.zjs * a.zk);
    }
}
