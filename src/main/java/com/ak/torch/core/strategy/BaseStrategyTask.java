/*
 * Base for a batch of ad slot configs that share one position. Here request only records the
 * listener and marks the task as requested, release marks it cancelled, and getResult does
 * nothing. Subclasses build on these package-visible fields. CpmResult pairs a cpm value with an
 * optional ad.
 */
package com.ak.torch.core.strategy;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.core.loader.TorchVideoOption;

import java.util.ArrayList;

/**
 * 同一位置（position）的一批广告位请求
 */
public abstract class BaseStrategyTask<T> {
    /**
     * This is the caller's list by reference, so later changes made by the caller are visible
     * here.
     */
    final ArrayList<AdConfig> spaces;
    final int position;
    StrategyListener listener;
    boolean requested;
    boolean cancelled;
    final StringBuilder errors = new StringBuilder();

    BaseStrategyTask(ArrayList<AdConfig> spaces, int position) {
        this.spaces = spaces;
        this.position = position;
    }

    public synchronized void request(AdRequest adSpace, StrategyListener listener, Activity activity,
                                     TorchVideoOption videoOption, TorchAdViewListener viewListener) {
        this.listener = listener;
        this.requested = true;
    }

    public void getResult() {
    }

    public void release() {
        cancelled = true;
    }

    public static class CpmResult<T> {
        public final int cpm;
        public final T ad;

        /**
         * Builds a result with a cpm value and a null ad.
         */
        CpmResult(int cpm) {
            this(cpm, null);
        }

        CpmResult(int cpm, T ad) {
            this.cpm = cpm;
            this.ad = ad;
        }
    }
}
