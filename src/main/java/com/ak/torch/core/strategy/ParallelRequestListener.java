/*
 * Handles the result of a request to a parallel strategy's protected space and decides whether to
 * finish there or fan out. A success at or above the protected space's maxThreshold goes straight
 * to the strategy's listener, and the strategy is stopped. A lower success is handed to the
 * strategy, and then every other space is requested. A failure requests every space. Each
 * follow-up request reuses the requester, ad request, activity, video option and view listener
 * captured at construction, with the strategy as its callback. Once the strategy is cancelled,
 * neither callback does anything.
 */
package com.ak.torch.core.strategy;

import android.app.Activity;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.TorchAdRequester;

import java.util.Iterator;

final class ParallelRequestListener implements AdRequestListener {

    private ParallelStrategyTask strategy;
    private TorchAdRequester requester;
    private AdRequest adSpace;
    private Activity activity;
    private TorchVideoOption videoOption;
    private TorchAdViewListener listener;

    ParallelRequestListener(ParallelStrategyTask strategy, TorchAdRequester requester,
                            AdRequest adSpace, Activity activity, TorchVideoOption videoOption, TorchAdViewListener listener) {
        this.strategy = strategy;
        this.requester = requester;
        this.adSpace = adSpace;
        this.activity = activity;
        this.videoOption = videoOption;
        this.listener = listener;
    }

    /**
     * onRequestSuccess结果要么上报给下层策略要么请求其他位置
     */
    @Override
    public final void onRequestSuccess(AdConfig protectedSpace, Object data, int cpm) {
        Logger2.logWarn("StrategyParallelTask requestProtected onRequestSuccess cpm: " + cpm + " ,maxThreshold: " + strategy.protectedSpace.maxThreshold);
        if (strategy.isCancelled()) {
            return;
        }
        int maxCpm = strategy.protectedSpace.maxThreshold;
        // Example: with maxThreshold 500, a cpm of 520 ends the strategy here, while a cpm of 300
        // falls through to the fan-out branch.
        if (cpm >= maxCpm) {
            Logger2.logWarn("StrategyParallelTask call success protected max");
            strategy.listener.onRequestSuccess(protectedSpace, new BaseStrategyTask.CpmResult(cpm, data), strategy.position);
            strategy.stopTask();
        } else {
            Logger2.logWarn("StrategyParallelTask protected failed, request other spaces");
            // The low bid is passed to the strategy first, before any other space is requested.
            strategy.onRequestSuccess(protectedSpace, data, cpm);
            if (strategy.spaces.size() == 0) {
                return;
            }
            for (Iterator iterator = strategy.spaces.iterator(); iterator.hasNext(); ) {
                AdConfig space = (AdConfig) iterator.next();
                // The reference comparison skips only the protected space itself, so it is not
                // requested a second time.
                if (space != protectedSpace) {
                    requester.requestAd(space, adSpace, strategy, activity, videoOption, listener);
                }
            }
        }
    }

    /**
     * 保护位请求失败，请求全部位置
     */
    @Override
    public final void onRequestFailed(AdConfig protectedSpace, AdRequest request, int errorCode, String errorMsg) {
        Logger2.logWarn("StrategyParallelTask requestProtected onRequestFailed "
                + errorCode + " " + errorMsg + " ,request all spaces");
        if (strategy.isCancelled()) {
            return;
        }
        // Unlike the success path, no space is skipped here. The request object from the failure
        // callback is passed on, not the one captured at construction.
        for (Iterator iterator = strategy.spaces.iterator(); iterator.hasNext(); ) {
            AdConfig space = (AdConfig) iterator.next();
            requester.requestAd(space, request, strategy, activity, videoOption, listener);
        }
    }
}
