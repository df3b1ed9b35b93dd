/*
 * Loads native ads for several ad spaces at once and returns them as one merged list. Each loadAds
 * call creates one NativeAdLoader per space, and all of them report to a single GroupListener.
 * Each loader is scheduled as a NativeLoadTask on TaskExecutor, with a sequence number derived
 * from the refresh type. When the last loader reports, the GroupListener posts either the merged
 * ads or the failure to the main thread. Loaders and task handles accumulate across calls until
 * destroy releases them.
 */
package com.ak.torch.core.loader.nati;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.base.task.TaskExecutor;
import com.ak.base.task.TaskHandle;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:<br>
 * Native组广告的加载器
 * <p>
 */
public class GroupNativeAdLoader implements TorchNativeAdLoader {
    private int testAdNum;
    private int testAdType;
    private String testAdSize;
    /**
     * Package-visible so the group tasks can reach it; destroy sets it to null.
     */
    TorchAdLoaderListener<List<TorchNativeAd>> listener;
    private List<TorchNativeAdLoader> loaders = new ArrayList<>();
    private List<TaskHandle> tasks = new ArrayList<>();
    private HashMap<String, String> extras;
    private HashSet<String> keyWords;
    private HashSet<String> recomTagIds;
    private String recomAppPackage;
    private String recomAppName;
    private TorchAdSpace[] spaces;
    /**
     * Passed to every child loader through setMaxAds.
     */
    private int adCount = 4;
    /**
     * forwardSeq and backwardSeq persist across loadAds calls, so successive refreshes in the same
     * direction get distinct sequence numbers.
     */
    private int forwardSeq = 1;
    private int backwardSeq = -1;

    public GroupNativeAdLoader(TorchAdLoaderListener<List<TorchNativeAd>> listener, TorchAdSpace... spaces) {
        this.listener = listener;
        this.spaces = spaces;
    }

    @Override
    public TorchNativeAdLoader setExtras(HashMap extras) {
        this.extras = extras;
        return this;
    }

    @Override
    public TorchNativeAdLoader setKeyWords(HashSet keyWords) {
        this.keyWords = keyWords;
        return this;
    }

    @Override
    public TorchNativeAdLoader setRecomApp(String recomAppPackage, String recomAppName) {
        this.recomAppPackage = recomAppPackage;
        this.recomAppName = recomAppName;
        return this;
    }

    @Override
    public TorchNativeAdLoader setRecomTagIds(HashSet recomTagIds) {
        this.recomTagIds = recomTagIds;
        return this;
    }

    /**
     * A null or empty array is ignored and the previous spaces are kept; new spaces take effect
     * from the next loadAds.
     */
    @Override
    public TorchNativeAdLoader updateSpace(TorchAdSpace[] spaces) {
        if (spaces == null || spaces.length == 0) {
            return this;
        }

        this.spaces = spaces;
        return this;
    }

    @Override
    public void loadAds() {
        loadAds(-1);
    }

    @Override
    public void loadAds(int type) {
        // Locks on the class rather than the instance, so sequence updates and group listener
        // callbacks are serialized across all group loaders.
        synchronized (GroupNativeAdLoader.class) {
            final int sequence;
            // Type 0 always gives 1, type 1 steps down from -1, type 2 steps up from 1, and any
            // other type gives Integer.MIN_VALUE. For example, two type-2 calls yield 2 then 3,
            // and a following type-1 call yields -2.
            switch (type) {
                case 0:
                    sequence = 1;
                    break;
                case 1:
                    backwardSeq--;
                    sequence = backwardSeq;
                    break;
                case 2:
                    forwardSeq++;
                    sequence = forwardSeq;
                    break;
                default:
                    sequence = Integer.MIN_VALUE;
                    break;
            }
            // A new listener is created per call and sized to the current spaces, so one load's
            // completion count never mixes with another's.
            GroupListener groupListener = new GroupListener(spaces.length);
            List<TorchNativeAdLoader> newLoaders = new ArrayList<>();
            // Every child loader gets the same extras, keywords, tags, recommended app, test
            // settings and ad count as the group.
            for (int i = 0; i < spaces.length; i++) {
                NativeAdLoader loader = new NativeAdLoader(spaces[i], groupListener);
                loader.addExtras(extras);
                loader.addKeyWords(keyWords);
                loader.addRecomTagIds(recomTagIds);
                loader.setTestAdNum(testAdNum);
                loader.setTestAdSize(testAdSize);
                loader.setTestAdType(testAdType);
                loader.addRecomApp(recomAppPackage, recomAppName);
                loader.setMaxAds(adCount);
                newLoaders.add(loader);
            }

            // Tasks are scheduled only after all loaders are configured, and their handles are
            // kept so destroy can cancel them.
            for (TorchNativeAdLoader loader : newLoaders) {
                TaskHandle handle = new NativeLoadTask(loader, sequence);
                TaskExecutor.getInstance().schedule(handle);
                tasks.add(handle);
            }
            loaders.addAll(newLoaders);
            Logger2.logInfo("" + Arrays.toString(spaces)+""+ SdkConfig.buildTag);
        }
    }

    /**
     * The listener is cleared first; after that, child loaders are destroyed and the scheduled
     * tasks are cancelled.
     */
    @Override
    public void destroy() {
        listener = null;
        for (TorchNativeAdLoader loader : loaders) {
            loader.destroy();
        }
        loaders.clear();
        for (TaskHandle task : tasks) {
            TaskExecutor.getInstance().cancel(task);
        }
    }

    @Override
    public void setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
    }

    @Override
    public void setTestAdType(int testAdType) {
        this.testAdType = testAdType;
    }

    @Override
    public void setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
    }

    /**
     * Collects the results of one loadAds call. Each child reports once, by success or failure,
     * and the report that brings finishedCount up to totalCount triggers delivery.
     */
    final class GroupListener implements TorchAdLoaderListener {
        private volatile int finishedCount = 0;
        private final int totalCount;
        List<TorchNativeAd> successAds = new ArrayList<>();
        private List<TorchNativeAd> mergedAds = new CopyOnWriteArrayList<>();

        public GroupListener(int count) {
            this.totalCount = count;
        }

        GroupNativeAdLoader owner() {
            return GroupNativeAdLoader.this;
        }

        /**
         * Increments on every call, so it returns true only for the report that makes the count
         * equal totalCount; with three spaces, for example, the third report completes the group.
         */
        private boolean isComplete() {
            return ++finishedCount == totalCount;
        }

        @Override
        public final void onAdLoadSuccess(Object ad) {
            List<TorchNativeAd> ads = (List<TorchNativeAd>) ad;
            synchronized (GroupNativeAdLoader.class) {
                mergedAds.addAll(ads);
                // Reports before the last one only add their ads to mergedAds.
                if (!isComplete()) {
                    return;
                }
                deliver();
            }
        }

        @Override
        public final void onAdLoadFailed(final int errorCode, final String errorInfo) {
            synchronized (GroupNativeAdLoader.class) {
                // A failure still counts as a finished loader, and it decides the outcome only
                // when it is the last report.
                if (!isComplete()) {
                    return;
                }

                // If any earlier child succeeded, the group is delivered as a success despite this
                // last failure. Otherwise the error code and text passed on are those of this last
                // failing child.
                if (mergedAds.size() != 0) {
                    deliver();
                } else {
                    AppContext.runOnMainThread(
                            new GroupFailTask(this, errorCode, errorInfo));
                }
            }
        }

        /**
         * Copies the merged ads into the package-visible successAds, then posts a GroupSuccessTask
         * holding this listener to the main thread.
         */
        private void deliver() {
            successAds.addAll(mergedAds);
            AppContext.runOnMainThread(new GroupSuccessTask(this));
        }
    }
}
