/*
 * Requests a strategy for the ad space, then runs the filtered configs as one task per position,
 * each started on the main thread after the sum of the earlier positions' timeouts, with one
 * timeout that forces running tasks to report. Tasks answer through the StrategyListener methods;
 * finishCount against taskCount decides when everything has settled, and cancel() nulls the
 * callback so later answers are ignored. Only one request runs at a time: requesting is set in
 * request() and cleared when callSuccess or callFail delivers the outcome. With no usable config,
 * a single max request runs through MaxStrategyListener instead.
 */
package com.ak.torch.core.strategy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.config.PlatformConfig;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.strategy.AdPipeline;
import com.ak.torch.base.strategy.AdPipeline.AdConfig;
import com.ak.torch.base.strategy.StrategyRequester;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.report.TrackingEvent;
import com.ak.torch.core.request.AdRenderListener;
import com.calteno.base.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按策略中的位置分批延时请求各平台广告，并按结束标记（时间/优先级/价格）选出结果；
 * 没有可用策略时执行max请求。
 */
public final class DistributionStrategy<T> implements StrategyListener {
    /**
     * Timeout, interval and tag are used only by the fallback max request in handleStrategy.
     */
    private int timeout;
    private int interval;
    private String tag;
    private StringBuilder errors;
    /**
     * Position with the highest cpm so far under finish sign 3; -1 means no success yet, so the
     * first success is always taken.
     */
    private int maxCpmPosition = -1;
    /**
     * Lowest position that succeeded without being the head of priorities under finish sign 2; -1
     * means none yet.
     */
    private int maxPriorityPosition = -1;
    /**
     * Config of the current best result for sign 2 or 3, handed to callSuccess when the strategy
     * finishes.
     */
    private AdConfig maxAd;
    private int maxCpm = 0;
    private int finishCount;//结束任务计数器
    private int taskCount;//任务总数
    /**
     * Cleared by callSuccess and callFail, so a new request is refused until the previous one has
     * delivered its outcome.
     */
    private boolean requesting = false;
    /**
     * Held weakly; get() may return null, which is passed on to the tasks as is.
     */
    private WeakReference<TorchAdViewListener> listenerRef;
    private AdRequest adSpace;
    private AdRenderListener callback;
    private Activity activity;
    private TorchVideoOption videoOption;
    AdPipeline strategy; // 广告请求的策略
    /**
     * Configs grouped by position; the TreeMap keeps positions ascending, which fixes the
     * scheduling order in handleStrategy.
     */
    private TreeMap<Integer, ArrayList<AdConfig>> spaceMap = new TreeMap<>();
    // 任务结果集
    private HashMap<Integer, BaseStrategyTask.CpmResult> resultMap = new HashMap<>();
    /**
     * Main-looper handler, so position tasks and the timeout run on the main thread;
     * removeCallbacks needs the same Runnable instances that were posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Largest config timeout per position; it sets how long the following position waits.
     */
    private HashMap<Integer, Integer> positionTimeouts = new HashMap<>();
    /**
     * Recreated by reset() for each request; cancel() removes exactly this instance from the
     * handler.
     */
    private TimeoutTask timeoutTask;
    /**
     * Scheduled tasks not yet started; StrategyTask.run moves each to runningTasks, and clearTasks
     * only cancels what is still here.
     */
    private LinkedList<StrategyTask> taskList = new LinkedList<>();
    // 执行中的任务队列
    private LinkedList<StrategyTask> runningTasks = new LinkedList<>();
    // 优先级队列
    private LinkedList<Integer> priorities = new LinkedList<>();
    /**
     * Reported in every tracking event together with sourceType; nothing in this class assigns
     * either.
     */
    long strategyCost;
    int sourceType;

    /**
     * Fires strategy.timeout ms after scheduling and makes every running task settle with what it
     * has; tasks that never started are not touched.
     */
    private final class TimeoutTask implements Runnable {
        private DistributionStrategy owner;

        private TimeoutTask() {
            this.owner = DistributionStrategy.this;
        }

        @Override
        public final void run() {
            this.owner.onTimeout();
        }
    }

    /**
     * One position's group of configs; run() picks serial or parallel execution and reports to the
     * owner under this position.
     */
    private final class StrategyTask implements Runnable {
        private DistributionStrategy owner;
        private ArrayList<AdConfig> spaces;
        private int position;
        private BaseStrategyTask<T> task;

        private StrategyTask(ArrayList<AdConfig> spaces, int position) {
            this.owner = DistributionStrategy.this;
            this.spaces = spaces;
            this.position = position;
        }

        @Override
        public final void run() {
            // Locking the owner keeps the queue move from interleaving with clearTasks or
            // onTimeout walking the same lists.
            synchronized (this.owner) {
                // 从未执行队列中移除 并 加入执行队列
                this.owner.taskList.remove(this);
                this.owner.runningTasks.add(this);
                Logger2.logWarn("DistributionStrategy execute strategyTask position: " +
                        this.position);
                // 按首个广告位的串行标记选择任务类型
                if (this.spaces.size() == 0) {
                    // Not reached for groups built in handleStrategy, since each spaceMap entry is
                    // created together with its first config.
                    this.task = null;
                } else if (this.spaces.get(0).serial) {
                    this.task = new SerialTask<>(this.spaces, this.position);
                } else {
                    this.task = new ParallelStrategyTask<>(this.spaces, this.position);
                }
                if (this.task != null) {
                    // The owner is the StrategyListener, so the task's outcome returns to
                    // onRequestSuccess or onRequestFailed with this position.
                    this.task.request(owner.adSpace, this.owner, this.owner.activity, this.owner
                            .videoOption, (TorchAdViewListener) this.owner.listenerRef.get());
                }
            }
        }
    }

    /**
     * Returns false and changes nothing while an earlier request is still open. Otherwise it
     * stores the inputs, stamps the start time used for elapsed time in tracking, clears
     * per-request state and asks for the strategy; handleStrategy later reads the strategy field
     * and falls back to the max request if it is null.
     */
    public synchronized final boolean request(@NonNull AdRequest adSpace, Activity activity,
                                              TorchVideoOption videoOption, AdRenderListener
                                                      callback,
                                              TorchAdViewListener listener, int timeout, int interval,
                                              String tag) {
        Logger2.logWarn("DistributionStrategy request mIsRequesting: " + this.requesting + " spaceId: "
                + adSpace.getSpaceId());
        if (this.requesting) {
            return false;
        } else {
            this.adSpace = adSpace;
            this.adSpace.setStartTime(System.currentTimeMillis());
            this.activity = activity;
            this.videoOption = videoOption;
            this.callback = callback;
            listenerRef = new WeakReference<>(listener);
            this.timeout = timeout;
            this.interval = interval;
            this.tag = tag;
            this.reset();
            StrategyRequester requester = new StrategyRequester(adSpace.getSpaceId());
            requester.setDisplayType(adSpace.getAdType());
            this.requesting = true;
            requester.requestStrategy(new StrategyRequestListener(this));
            return true;
        }
    }

    /**
     * Clears everything one request accumulates so counters, queues and best-result markers start
     * fresh.
     */
    private synchronized void reset() {
        this.errors = new StringBuilder();
        this.timeoutTask = new TimeoutTask();
        this.spaceMap.clear();
        this.resultMap.clear();
        this.positionTimeouts.clear();
        this.taskList.clear();
        this.runningTasks.clear();
        this.priorities.clear();
        this.maxCpmPosition = -1;
        this.maxPriorityPosition = -1;
        this.maxCpm = 0;
        this.taskCount = 0;
        this.finishCount = 0;
    }

    /**
     * Keeps only configs whose platform is supported for this ad type, schedules one task per
     * position, or falls back to a max request when nothing usable remains.
     */
    final synchronized void handleStrategy() {
        Logger2.logWarn("DistributionStrategy  handleStrategy");
        ArrayList<AdConfig> list = new ArrayList<>();
        if (strategy != null && strategy.spaces != null && strategy.spaces.size() != 0) {
            for (int i = 0; i < this.strategy.spaces.size(); i++) {
                Logger2.logWarn("DistributionStrategy  supportPl " + this.strategy.spaces.get(i)
                        .plId);
                if (PlatformConfig.getPlatformsForType(adSpace.getAdType()).contains
                        (this.strategy.spaces.get(i).plId)) {
                    // With a nonzero shield level, platform 9 configs are dropped even when
                    // supported.
                    if (SdkConfig.shieldLevel != 0 &&
                            this.strategy.spaces.get(i).plId == 9) {
                        continue;
                    }
                    Logger2.logWarn("DistributionStrategy  supportPl contains");
                    list.add(this.strategy.spaces.get(i));
                }
            }
        } else {
            list = null;
        }
        if (list != null && list.size() != 0) {
            // Ad type 6 collapses every config into one serial group at position 1.
            if (adSpace.getAdType() == 6) {
                DistributionStrategy.sortByPriority(list);
            }
            adSpace.setStrategyId(this.strategy.testIds);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                AdConfig space = (AdConfig) iterator.next();
                if (this.spaceMap.get(space.position) == null) {
                    this.spaceMap.put(space.position, new ArrayList<AdConfig>());
                }
                this.spaceMap.get(space.position).add(space);
                Logger2.logWarn("DistributionStrategy  addSpace position: " + space.position +
                        " ,spaceId: " + space.plSpaceId);
                // Keeps the largest timeout per position; configs at position 2 with 300 and 800
                // give 800.
                if (this.positionTimeouts.get(space.position) == null || this.positionTimeouts
                        .get(space.position) < space.timeout) {
                    this.positionTimeouts.put(space.position, space.timeout);
                }
            }
            if (Logger2.enabled) {
                int i;
                for (Integer num : this.spaceMap.keySet()) {
                    i = num;
                    ArrayList<AdConfig> arrayList = this.spaceMap.get(i);
                    Logger2.logWarn("DistributionStrategy position: " + i + " ,timeout: " + this
                            .positionTimeouts.get(i));
                    Iterator iterator2 = arrayList.iterator();
                    while (iterator2.hasNext()) {
                        Logger2.logWarn("DistributionStrategy              " + ((AdConfig)
                                iterator2.next()).plSpaceId);
                    }
                }
            }
            // 每个位置的延时为前面各位置超时之和，超过策略总超时的位置不再执行
            Iterator<Integer> positionIterator = this.spaceMap.keySet().iterator();
            int position;
            // The check runs before each position is taken: with positions 1, 2, 3 timed 500, 800,
            // 1000 and a strategy timeout of 1200, position 1 starts at 0, position 2 at 500, and
            // position 3 is never scheduled because 1300 is not below 1200.
            for (int delayTime = 0; positionIterator.hasNext() && delayTime < this.strategy.timeout;
                 delayTime += this.positionTimeouts.get(position)) {
                position = positionIterator.next();
                this.priorities.add(position);
                ArrayList<AdConfig> arrayList = this.spaceMap.get(position);
                StrategyTask strategyTask = new StrategyTask(arrayList, position);
                this.taskList.add(strategyTask);
                this.handler.postDelayed(strategyTask, (long) delayTime);
                // Only scheduled positions are counted, so finishCount has to reach this number
                // for finishStrategy to run.
                this.taskCount++;
                Logger2.logWarn("DistributionStrategy execute task position, " + position + " ,delayTime: "
                        + delayTime);
            }
            // One timeout for the whole strategy, measured from scheduling rather than per
            // position.
            this.handler.postDelayed(this.timeoutTask, (long) this.strategy.timeout);
            return;
        }
        Logger2.logWarn("DistributionStrategy  没有找到策略，执行max请求");
        Logger2.logWarn("DistributionStrategy maxStrategy");
        // Also reached when a strategy exists but none of its configs passed the filter.
        AdRequest adSpace = this.adSpace.getMaxRequest();
        String spaceId = adSpace.getSpaceId();
        // Strips a leading "ag" from the space id before it becomes the config id.
        if (!(TextUtils.isEmpty(spaceId) || TextUtils.isEmpty("^ag{1}"))) {
            Matcher matcher = Pattern.compile("^ag{1}").matcher(spaceId);
            if (matcher.find()) {
                spaceId = spaceId.substring(matcher.end(), spaceId.length());
            }
        }
        AdConfig res = new AdConfig(spaceId);
        // Finish sign 1 makes the parallel task report on its first success.
        res.finishSign = 1;
        ArrayList<AdConfig> adSpaces = new ArrayList<>();
        adSpaces.add(res);
        ParallelStrategyTask<T> maxTask = new ParallelStrategyTask<>(adSpaces, 1);
        maxTask.setTimeout(this.timeout);
        maxTask.setInterval(this.interval);
        maxTask.setTag(this.tag);
        // MaxStrategyListener sends the outcome straight to callSuccess or callFail, bypassing
        // finishCount and taskCount.
        maxTask.request(adSpace, new MaxStrategyListener(this), activity, videoOption, listenerRef.get());
    }

    /**
     * Sorts with PriorityComparator, then rewrites position and serial on the config objects
     * themselves, which are the ones held in strategy.spaces.
     */
    private static void sortByPriority(ArrayList<AdConfig> list) {
        Collections.sort(list, new PriorityComparator());
        Iterator<AdConfig> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdConfig space = iterator.next();
            space.position = 1;
            space.serial = true;
        }
    }

    /**
     * Each running task answers through the listener methods, which may then finish the strategy.
     */
    private synchronized void onTimeout() {
        Logger2.logWarn("DistributionStrategy timeout get result ");
        for (int i = 0; i < this.runningTasks.size(); i++) {
            if (this.runningTasks.get(i).task != null) {
                this.runningTasks.get(i).task.getResult();
            }
        }
    }

    /**
     * Reports a tracking event with status 0 and the time since the request started, delivers the
     * ad, then frees the instance for the next request. Not synchronized itself; its callers are
     * the synchronized listener methods and MaxStrategyListener.
     */
    void callSuccess(AdConfig space, Object data) {
        Logger2.logWarn("DistributionStrategy callSuccess ");
        new TrackingEvent(this.adSpace.getSpaceId(), space.plSpaceId, space.appKey,
                space.plId, this.adSpace.getRequestId(), 2, this.adSpace
                .getAdType(), this.strategy == null ? null : this.strategy.testIds)
                .setStrategyInfo(this.sourceType, this.strategyCost, 0, "",
                        TimeUtils.currentTimeMillis() - adSpace.getStartTime()).report();
        if (this.callback != null) {
            this.callback.onRequestSuccess(new AdRenderListener.AdListResult(data));
        }
        this.requesting = false;
    }

    /**
     * Same as callSuccess but with status 1 and the error text, and the callback gets failure code
     * 11040001.
     */
    void callFail(AdConfig space, String errorMsg) {
        Logger2.logWarn("DistributionStrategy callFail ");
        new TrackingEvent(this.adSpace.getSpaceId(), space.plSpaceId, space.appKey,
                space.plId, this.adSpace.getRequestId(), 2, this.adSpace.getAdType
                (), this.strategy == null ? null : this.strategy.testIds).setStrategyInfo(this
                .sourceType, this.strategyCost, 1, errorMsg, TimeUtils.currentTimeMillis() - adSpace
                .getStartTime())
                .report();
        if (this.callback != null) {
            this.callback.onRequestFailed(11040001, errorMsg);
        }
        this.requesting = false;
    }

    @Override
    public final synchronized void onRequestSuccess(AdConfig space,
                                                    BaseStrategyTask.CpmResult cpmResult, int
                                                            position) {
        if (this.callback != null) {
            Logger2.logWarn("DistributionStrategy onRequestSuccess spaceId: " + space.plSpaceId +
                    " ,finish_sign: " + this.strategy.finishSign + " ,position: " + position + " ," +
                    "cpm: " + cpmResult.cpm);
            this.finishCount++;
            if (this.strategy.finishSign == 1) {
                callSuccess(space, cpmResult.ad);
                cancel();
                return;
            }
            if (this.strategy.finishSign == 3) {
                if (this.maxCpmPosition == -1 || this.maxCpm < cpmResult.cpm) {
                    this.maxCpm = cpmResult.cpm;
                    this.maxCpmPosition = position;
                    this.maxAd = space;
                }
                Logger2.logWarn("DistributionStrategy cpm maxCpm: " + this.maxCpm + " " +
                        ",maxCpmPosition: " + this.maxCpmPosition);
            } else if (this.strategy.finishSign == 2) {
                Logger2.logWarn("DistributionStrategy priority maxPriority: " + this.priorities.peek
                        ());
                // priorities holds scheduled positions ascending minus failed ones, so its head is
                // the best position still possible.
                if (this.priorities.peek() == position) {
                    callSuccess(space, cpmResult.ad);
                    cancel();
                    return;
                } else {
                    if (this.maxPriorityPosition == -1 || position < this.maxPriorityPosition) {
                        this.maxPriorityPosition = position;
                        this.maxAd = space;
                    }
                    // Tasks not yet started sit at later positions and cannot beat this one, so
                    // they are cancelled and counted as finished so finishCount can still reach
                    // taskCount. E.g. three positions: 2 succeeds while 1 runs and 3 waits; 3 is
                    // counted, and when 1 fails finishCount hits 3 and position 2 is delivered.
                    clearTasks(true);
                    Logger2.logWarn("DistributionStrategy maxPriorityPosition: " + this
                            .maxPriorityPosition);
                }
            }
            this.resultMap.put(position, cpmResult);
            handleResult(space);
        }
    }

    @Override
    public final synchronized void onRequestFailed(AdConfig space, String errorMsg, int position) {
        if (this.callback != null) {
            this.finishCount++;
            this.errors.append(errorMsg).append(",");
            // Integer.valueOf selects remove(Object); remove(int) would drop by index.
            this.priorities.remove(Integer.valueOf(position));
            Logger2.logWarn("DistributionStrategy onRequestFailed ");
            handleResult(space);
        }
    }

    private synchronized void handleResult(AdConfig space) {
        Logger2.logWarn("DistributionStrategy handleResult finishCount: " + this.finishCount + " " +
                ",mTaskCount: " + this.taskCount);
        if (this.finishCount == this.taskCount) {
            finishStrategy(space);
        }
    }

    private synchronized void finishStrategy(AdConfig space) {
        // Drops the trailing comma left by onRequestFailed.
        if (this.errors.length() > 0) {
            this.errors.deleteCharAt(this.errors.length() - 1);
        }
        Logger2.logWarn("DistributionStrategy finish sign: " + this.strategy.finishSign + " ," +
                "error: " + this.errors);
        // Under sign 1 any success has already delivered and cancelled, so reaching here means
        // every task failed.
        if (this.strategy.finishSign == 1) {
            callFail(space, this.errors.toString());
        } else {
            Logger2.logWarn("DistributionStrategy finish mAds size: " + this.resultMap.size());
            if (this.resultMap.size() == 0) {
                callFail(space, this.errors.toString());
            } else if (this.strategy.finishSign == 2) {
                callSuccess(this.maxAd, this.resultMap.get(this.maxPriorityPosition).ad);
            } else if (this.strategy.finishSign == 3) {
                callSuccess(this.maxAd, this.resultMap.get(this.maxCpmPosition).ad);
            }
        }
        cancel();
    }

    /**
     * Drops pending tasks without counting them, removes the timeout and nulls the callback, which
     * turns later listener calls into no-ops. Its callers are synchronized methods.
     */
    private void cancel() {
        Logger2.logWarn("DistributionStrategy cancel ");
        clearTasks(false);
        this.handler.removeCallbacks(this.timeoutTask);
        this.callback = null;
    }

    /**
     * countAsFinished is true only in the priority case, where cancelled positions must still
     * count toward taskCount.
     */
    private synchronized void clearTasks(boolean countAsFinished) {
        Logger2.logWarn("DistributionStrategy clearTask ");
        for (int i = 0; i < this.taskList.size(); i++) {
            this.handler.removeCallbacks(this.taskList.get(i));
            if (countAsFinished) {
                this.finishCount++;
            }
        }
        // 已取消的任务不再留在未执行队列，避免再次清理时重复计数
        this.taskList.clear();
    }
}
