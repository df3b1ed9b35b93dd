/*
 * Tries a strategy's ad spaces one at a time in list order and moves to the next only when the
 * current one fails. request keeps the activity and view listener in weak references, then starts
 * at currentIndex. Each failure appends a "plId:...,errorCode:...,errorMsg:...," segment to errors
 * and advances the index. The first success goes to the strategy listener with its cpm; after the
 * last space fails, the joined error text is reported instead. The spaces list must be non-empty,
 * since the first request reads spaces.get(0).
 */
package com.ak.torch.core.strategy;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.TorchAdRequester;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 串行
 */
public final class SerialTask<T> extends BaseStrategyTask<T> implements AdRequestListener<T> {

    /**
     * Index of the space being tried; it is only ever incremented.
     */
    private int currentIndex = 0;
    /**
     * Weak references keep this task from holding the activity and view listener reachable between
     * asynchronous callbacks.
     */
    private WeakReference<Activity> activityRef;
    private TorchVideoOption videoOption;
    private WeakReference<TorchAdViewListener> listenerRef;

    public SerialTask(@NonNull ArrayList<AdConfig> spaces, int position) {
        super(spaces, position);
        if (Logger2.enabled) {
            for (AdConfig space : spaces) {
                Logger2.logWarn("StrategySerialTask StrategySerialTask " + space.plId + " : " + space.plSpaceId);
            }
        }
    }

    @Override
    public final synchronized void request(@NonNull AdRequest adSpace, @NonNull StrategyListener listener,
                                     @Nullable Activity activity, @Nullable TorchVideoOption videoOption, TorchAdViewListener torchAdViewListener) {
        if (!cancelled) {
            super.request(adSpace, listener, activity, videoOption, torchAdViewListener);
            activityRef = new WeakReference<>(activity);
            this.videoOption = videoOption;
            listenerRef = new WeakReference<>(torchAdViewListener);
            requestCurrentSpace(adSpace, torchAdViewListener);
        }
    }

    private void requestCurrentSpace(AdRequest adSpace, TorchAdViewListener listener) {
        Logger2.logWarn("StrategySerialTask requestAd " + currentIndex);
        // A null or finishing activity ends the whole task with a failure for the current space,
        // and the remaining spaces are not tried.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            errors.append("activity had finished");
            this.listener.onRequestFailed(spaces.get(currentIndex), errors.toString(), position);
        } else {
            // Each attempt gets a fresh requester with this task as its callback, so its result
            // comes back to onRequestSuccess or onRequestFailed below.
            TorchAdRequester requester = new TorchAdRequester();
            Logger2.logWarn("StrategySerialTask requestAd " + spaces.get(currentIndex).plSpaceId);
            requester.requestAd(spaces.get(currentIndex), adSpace, this, activityRef.get(), videoOption, listener);
        }
    }

    @Override
    public final void release() {

    }
    @Override
    public final void onRequestSuccess(AdConfig space, T data, int cpm) {
        listener.onRequestSuccess(space, new CpmResult(cpm, data), position);
    }
    @Override
    public final void onRequestFailed(AdConfig space, AdRequest adSpace, int errorCode, String errorMsg) {
        errors.append("plId:").
                append(adSpace.getPlId())
                .append(",errorCode:")
                .append(errorCode)
                .append(",errorMsg:")
                .append(errorMsg)
                .append(",");
        // Example: with three spaces, failures at index 0 and 1 move on to 1 and then 2, and a
        // failure at index 2 reports all three error segments.
        if (currentIndex < spaces.size() - 1) {
            currentIndex++;
            // The view listener is read back from its weak reference and is null if it has been
            // collected.
            requestCurrentSpace(adSpace, listenerRef.get());
        } else {
            //cut last formatter
            if (errors.length() > 0) {
                // Each segment ends with a comma, so removing the last character makes the
                // reported text end with the final errorMsg.
                errors.deleteCharAt(errors.length() - 1);
            }
            listener.onRequestFailed(space, errors.toString(), position);
        }
    }
}
