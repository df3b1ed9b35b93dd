/*
 * Orders configs by ascending position. Within one position it orders them by zjs times zk,
 * largest first; for example, positions 1 and 2 sort as 1, 2 whatever their products.
 */
package com.ak.torch.core.strategy;

import com.ak.torch.base.strategy.AdPipeline.AdConfig;

import java.util.Comparator;

final class PriorityComparator implements Comparator<AdConfig> {
    @Override
    public final int compare(AdConfig a, AdConfig b) {
        if (a.position != b.position) {
            return a.position < b.position ? -1 : 1;
        }
        return Double.compare(b.zjs * b.zk, a.zjs * a.zk);
    }
}
