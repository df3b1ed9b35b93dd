/*
 * Orders Integer values from largest to smallest, so sorting puts the highest first. Null elements
 * throw.
 */
package com.ak.torch.core.request;

import java.util.Comparator;

final class CpmComparator implements Comparator<Integer> {
    @Override
    public final int compare(Integer a, Integer b) {
        return b.compareTo(a);
    }
}
