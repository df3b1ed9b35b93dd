/*
 * Runs one position's configs at the same time and reports a single outcome to a StrategyListener.
 * The first config's finish sign decides how: sign 1 passes on the first success, otherwise
 * results are collected and the highest cpm with an ad wins once all have reported or getResult
 * forces an end. Under sign 3 each config also gets a preset price, and once every ro 0 config has
 * settled, the best of them can be delivered early against the head of the remaining ro configs.
 * stopTask nulls the listener, marking the task cancelled and silencing later callbacks.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class ParallelStrategyTask<T> extends BaseStrategyTask<T> implements
        AdRequestListener<T> {
    /**
     * Result per config; under sign 3 it starts as a preset price with no ad, and a success
     * replaces it with the scaled cpm and the ad.
     */
    private HashMap<AdConfig, BaseStrategyTask.CpmResult> resultMap;
    /**
     * A platform 1 config with a positive maxThreshold, set only under sign 3; when set it may be
     * requested alone.
     */
    AdConfig protectedSpace;
    /**
     * Best success among ro 0 configs; ties keep the earlier one.
     */
    private BaseStrategyTask.CpmResult maxResult;
    private AdConfig maxSpace;
    private int finishSign;
    private int finishedCount;
    /**
     * Configs with nonzero ro, sorted by CpmComparator; the head is what early delivery compares
     * against. Filled only under sign 3.
     */
    private LinkedList<AdConfig> realTimeSpaces;
    /**
     * Ro 0 configs still awaiting an outcome, removed on success or failure. Filled only under
     * sign 3.
     */
    private LinkedList<AdConfig> waitingSpaces;
    /**
     * Tag, timeout and interval default to empty and zero and are passed on only when this task
     * requests every config itself.
     */
    private String tag;
    private int timeout;
    private int interval;

    public ParallelStrategyTask(@NonNull ArrayList<AdConfig> spaces, int position) {
        super(spaces, position);
        this.resultMap = new HashMap();
        this.tag = "";
        this.realTimeSpaces = new LinkedList();
        this.waitingSpaces = new LinkedList();
    }

    /**
     * Runs once, guarded by the inherited requested flag; the finish sign comes from the first
     * config, so spaces must not be empty.
     */
    @Override
    public final synchronized void request(@NonNull AdRequest adSpace, @NonNull StrategyListener
                                           strategyListener, @Nullable Activity activity,
                                           @Nullable TorchVideoOption videoOption,
                                           TorchAdViewListener adListener) {
        if (!this.requested) {
            super.request(adSpace, strategyListener, activity, videoOption, adListener);
            TorchAdRequester adRequester = new TorchAdRequester();
            this.finishSign = this.spaces.get(0).finishSign;
            Logger2.logWarn("StrategyParallelTask requestAd position: " + this.position + " " +
                    ",finish_sign: " + this.finishSign);
            if (this.finishSign == 3) {
                Iterator iterator2 = this.spaces.iterator();
                while (iterator2.hasNext()) {
                    AdConfig realTimeSpace = (AdConfig) iterator2.next();
                    Logger2.logWarn("StrategyParallelTask plId: " + realTimeSpace.plId +
                            " ,spaceId: " + realTimeSpace.plSpaceId + " ,ro: " + realTimeSpace
                            .ro + " ,zjs: " + realTimeSpace.zjs + " .zk: " + realTimeSpace
                            .zk);
                    // If several configs qualify, the last one becomes protectedSpace.
                    if (realTimeSpace.maxThreshold > 0 && realTimeSpace.plId == 1) {
                        this.protectedSpace = realTimeSpace;
                        Logger2.logWarn("StrategyParallelTask protected spaceId: " +
                                realTimeSpace
                                .plSpaceId + " ,maxThreshold: " + realTimeSpace.maxThreshold);
                    }
                    if (realTimeSpace.ro != 0) {
                        this.realTimeSpaces.offer(realTimeSpace);
                    } else {
                        this.waitingSpaces.add(realTimeSpace);
                    }
                    // Preset price is zjs times zk truncated to int; zjs 300 with zk 0.8 gives
                    // 240.
                    this.resultMap.put(realTimeSpace, new CpmResult((int) (realTimeSpace.zjs *
                            realTimeSpace.zk)));
                }
            }
            sortSpaces();
            boolean isRequestProtected = false;
            // The protected config is requested alone when its ro is 0 or its zjs reaches
            // maxThreshold; no other config is requested here then, and its result goes to
            // ParallelRequestListener instead of this task's callbacks.
            if (this.protectedSpace != null && (this.protectedSpace.ro == 0 ||
                    this.protectedSpace.zjs >= this.protectedSpace.maxThreshold)) {
                Logger2.logWarn("StrategyParallelTask request protected");
                adRequester.requestAd(this.protectedSpace, adSpace, new ParallelRequestListener
                        (this, adRequester, adSpace, activity, videoOption, adListener), activity,
                        videoOption, adListener);
                isRequestProtected = true;
            }
            if (!isRequestProtected) {
                Logger2.logWarn("StrategyParallelTask no protected request all spaces");
                // Iterates a copy because a callback that runs stopTask clears spaces, which would
                // break iteration over the list itself.
                Iterator iterator = new ArrayList<>(this.spaces).iterator();
                while (iterator.hasNext()) {
                    AdConfig realTimeSpace = (AdConfig) iterator.next();
                    adRequester.requestAd(realTimeSpace, adSpace, this, activity, videoOption, adListener,
                            this.timeout,
                            this.interval, this.tag);
                }
            }
        }
    }


    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Only the ro list is sorted, in the order CpmComparator defines.
     */
    private void sortSpaces() {
        if (this.realTimeSpaces != null && this.realTimeSpaces.size() != 0) {
            Logger2.logWarn("StrategyParallelTask sortSpaces");
            Collections.sort(this.realTimeSpaces, new CpmComparator());
            if (Logger2.enabled) {
                Iterator iterator = this.realTimeSpaces.iterator();
                while (iterator.hasNext()) {
                    AdConfig space = (AdConfig) iterator.next();
                    Logger2.logWarn("StrategyParallelTask spaceId " + space.plSpaceId + " ," +
                            "cpm: " + (space.zjs * space.zk));
                }
                return;
            }
            return;
        }
        Logger2.logWarn("StrategyParallelTask no need sortSpaces");
    }

    /**
     * A null listener is the cancelled state; clearing spaces also makes getResult do nothing.
     */
    final synchronized void stopTask() {
        Logger2.logWarn("StrategyParallelTask cancel");
        this.listener = null;
        this.spaces.clear();
    }

    final synchronized boolean isCancelled() {
        return this.listener == null;
    }

    /**
     * The reported cpm is scaled by the config's zk and truncated, e.g. 500 with zk 0.8 becomes
     * 400.
     */
    @Override
    public final synchronized void onRequestSuccess(AdConfig space, T data, int cpm) {
        if (!isCancelled()) {
            cpm = (int) (cpm * space.zk);
            this.finishedCount++;
            Logger2.logWarn("StrategyParallelTask onRequestSuccess spaceId: " + space.plSpaceId
                    + " ,cpm: " + cpm);
            if (this.finishSign == 1) {
                Logger2.logWarn("StrategyParallelTask onRequestSuccess finish_sign=time call " +
                        "success");
                this.listener.onRequestSuccess(space, new CpmResult(cpm, data), this.position);
                stopTask();
            } else {
                this.resultMap.put(space, new CpmResult(cpm, data));
                Logger2.logWarn("StrategyParallelTask saveAd spaceId: " + space.plSpaceId + "" +
                        " ,cpm: " + cpm);
                // Only ro 0 configs compete for maxResult; a success from an ro config just
                // replaces its preset entry in resultMap.
                if (this.waitingSpaces.remove(space)) {
                    if (this.maxResult == null) {
                        this.maxResult = new CpmResult(cpm, data);
                        this.maxSpace = space;
                        Logger2.logWarn("StrategyParallelTask new max spaceId: " + space
                                .plSpaceId + " ,cpm: " + this.maxResult.cpm);
                    } else if (cpm > this.maxResult.cpm) {
                        this.maxResult = new CpmResult(cpm, data);
                        this.maxSpace = space;
                        Logger2.logWarn("StrategyParallelTask replace max spaceId: " + space
                                .plSpaceId + " ,cpm: " + this.maxResult.cpm);
                    }
                    Logger2.logWarn("StrategyParallelTask current real ecpm max cpm: " + this
                            .maxResult.cpm);
                }
                handleResult(space);
            }
        }
    }

    /**
     * Removing the config from both lists keeps a failed ro config from staying the head that
     * early delivery compares against. The error names the plId of the request passed in and ends
     * with a comma that finishTask trims.
     */
    @Override
    public final synchronized void onRequestFailed(AdConfig space,
                                                   AdRequest adSpace, int code, String msg) {
        if (!isCancelled()) {
            this.errors.append("plId:").append(adSpace.getPlId()).append(",errorCode:")
                    .append(code).append(",errorMsg:").append(msg).append(",");
            this.finishedCount++;
            this.realTimeSpaces.remove(space);
            this.waitingSpaces.remove(space);
            Logger2.logWarn("StrategyParallelTask onRequestFailed placeId: " + space
                    .plSpaceId + " ,code: " + code + " ,msg: " + msg);
            handleResult(space);
        }
    }

    /**
     * Finishes when every config has reported. Otherwise, once all ro 0 configs have settled while
     * ro configs remain: if the best ro 0 price is at least the head's price, preset or real, it
     * is delivered; else the head is delivered if it already has an ad; else the task keeps
     * waiting. E.g. a best of 400 against a preset head of 240 delivers 400 without waiting.
     */
    private synchronized void handleResult(AdConfig space) {
        if (this.finishedCount == this.spaces.size()) {
            Logger2.logWarn("StrategyParallelTask handleResult all finish");
            finishTask(space);
        } else if (this.waitingSpaces.size() == 0 && this.realTimeSpaces.size() > 0) {
            Logger2.logWarn("StrategyParallelTask all real time ecpm space over");
            if (this.maxResult != null) {
                Logger2.logWarn("StrategyParallelTask real time max ecpm: " + this.maxResult.cpm
                        + " ,no real time max ecpm: " + this.resultMap.get(this
                        .realTimeSpaces.peek()).cpm);
                if (this.maxResult.cpm >= this.resultMap.get(this.realTimeSpaces
                        .peek()).cpm) {
                    Logger2.logWarn("StrategyParallelTask call success ");
                    this.listener.onRequestSuccess(this.maxSpace, this.maxResult, this.position);
                    stopTask();
                    return;
                }
                Logger2.logWarn("StrategyParallelTask no real time ecpm ad: " + this
                        .resultMap.get(this.realTimeSpaces.peek()).ad);
                if (this.resultMap.get(this.realTimeSpaces.peek()).ad != null) {
                    Logger2.logWarn("StrategyParallelTask call success ");
                    this.listener.onRequestSuccess(this.realTimeSpaces.peek(), this.resultMap.get
                            (this.realTimeSpaces.peek()), this
                            .position);
                    stopTask();
                }
            }
        }
    }

    /**
     * Does nothing once cancelled.
     */
    private synchronized void finishTask(AdConfig space) {
        Logger2.logWarn("StrategyParallelTask finish " + this.listener);
        if (!isCancelled()) {
            if (this.errors.length() > 0) {
                this.errors.deleteCharAt(this.errors.length() - 1);
            }
            Logger2.logWarn("StrategyParallelTask finish sign: " + this.finishSign + " " +
                    ",error: " + this.errors.toString());
            // Under sign 1 any success has already stopped the task, so reaching here means none
            // succeeded.
            if (this.finishSign == 1) {
                this.errors.append("all platform time out");
                if (this.listener != null) {
                    Logger2.logWarn("StrategyParallelTask call fail");
                    this.listener.onRequestFailed(space, this.errors.toString(), this
                            .position);
                }
            } else {
                CpmResult bestResult = null;
                AdConfig bestSpace = null;
                // Entries holding only a preset price have no ad and are skipped; on equal cpm
                // whichever entry HashMap iteration meets first is kept, and that order is
                // undefined.
                for (AdConfig candidate : this.resultMap.keySet()) {
                    CpmResult candidateResult = this.resultMap.get(candidate);
                    if (candidateResult.ad != null && (bestResult == null || candidateResult.cpm > bestResult
                            .cpm)) {
                        bestSpace = candidate;
                        bestResult = candidateResult;
                    }
                }
                Logger2.logWarn("StrategyParallelTask finish maxAd: " + bestResult);
                if (bestResult != null) {
                    Logger2.logWarn("StrategyParallelTask call success");
                    this.listener.onRequestSuccess(bestSpace, bestResult, this.position);
                } else {
                    this.errors.append(" others platforms time out");
                    Logger2.logWarn("StrategyParallelTask call fail");
                    this.listener.onRequestFailed(space, this.errors.toString(), this.position);
                }
            }
            stopTask();
        }
    }

    /**
     * Called when the owning strategy times out; forces an outcome from whatever has arrived,
     * using the first config as the failure's config. After stopTask spaces is empty, so it does
     * nothing.
     */
    @Override
    public final synchronized void getResult() {
        Logger2.logWarn("StrategyParallelTask getResult has cancel " + (this.listener == null));
        if (this.spaces.size() > 0) {
            finishTask(this.spaces.get(0));
        }
    }
}
