/*
 * Keeps an in-memory index of cached ad beans grouped by provider, backed by one JSON file per ad
 * in the internal precache directory. save writes a new file and indexes the bean. loadCacheFiles
 * rebuilds the index from disk and deletes files that are stale or no longer usable. remove drops
 * a bean from both the index and the disk. The file name is the provider followed by the ad id, so
 * save and remove must build it the same way.
 */
package com.ak.torch.core.cache;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;
import com.calteno.base.utils.PackageUtils;
import com.calteno.base.utils.TimeUtils;
import com.ak.download.DownloadManager;
import com.ak.download.bean.CacheFileInfo;
import com.ak.torch.base.bean.BaseAdBean;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.core.adcache.CacheEntry;
import com.ak.torch.core.dispatch.AdParser;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Description:<br>
 * 内存缓存
 * <p>
 */
public final class CacheManager {

    /**
     * Holder idiom: INSTANCE is created when this nested class is initialized on the first
     * getInstance call, and JVM class initialization guarantees it is created only once.
     */
    private static final class SingletonHolder {
        private static final CacheManager INSTANCE = new CacheManager();
    }

    /**
     * Maps a provider to the CacheEntry that holds that provider's cached beans; it is filled
     * through putEntry and trimmed in remove.
     */
    private ConcurrentHashMap<String, CacheEntry> cacheEntries = new ConcurrentHashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only beans whose content srcType is 1 are cached, and it is the resolved copy, not the
     * argument, that gets written and indexed.
     */
    public final void save(BaseAdBean copy) {
        if (copy == null || copy.getAdContent().getSrcType() != 1) {
            return;
        }
        copy = copy.resolve();
        if (copy == null) {
            Logger2.logDev("copy is null");
            return;
        }
        try {
            String provider = copy.getTorchBean().getProvider();
            String key = provider + copy.getAdContent().getId();
            File cacheFile = new File(PathConfig.getInternalPrecacheDir() + key + "");
            // An existing file means this ad is already cached, so a second save of the same
            // provider and id writes nothing and adds nothing to the index.
            if (!FileUtil.exists(cacheFile)) {
                copy.getTorchBean().prepareCache();
                FileUtil.write(cacheFile, copy.getJson().toString());
                putEntry(copy.getTorchBean().getProvider(), copy);
                Logger2.logDev("cache content: " + copy.getJson().toString());
                Logger2.logDev("cache file: " + cacheFile.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Repopulates the index from files left by earlier save calls. Each file is handled on its
     * own: an exception while reading or parsing one is logged and the loop moves on to the next
     * file.
     */
    public final void loadCacheFiles() {
        File file = new File(PathConfig.getInternalPrecacheDir());
        final File[] files = file.listFiles(new CacheFileFilter());
        if(files!=null){
            Logger2.logDev((String) null + "loadCacheFile " + files.length);
            Arrays.sort(files,new CacheFileComparator());
        }
        if (files == null || files.length <= 0) {
            return;
        }
        long now = TimeUtils.now();
        for (File cacheFile : files) {
            /**
             * 删除７天前的缓存文件
             * */
            if ((now - cacheFile.lastModified()) > 7 * 24 * 60 * 60 * 1000) {
                // The age limit works out to 604,800,000 ms, which still fits in an int, and an
                // expired file is deleted without being parsed.
                cacheFile.delete();
                continue;
            }
            try {
                String content = FileUtil.read(cacheFile);
                JSONObject json = new JSONObject(content);
                Logger2.logDev("cached: " + json.toString());
                BaseAdBean bean = AdParser.getInstance().parse(1, json);
                // A bean with no app package name is skipped, but its file is left on disk.
                if (bean == null || TextUtils.isEmpty(bean.getAdContent().getAppInfo().packageName)) {
                    continue;
                }
                bean.getTorchBean().prepareCache();
                CacheFileInfo info = DownloadManager.getInstance().findInfoByKey(bean.getAdContent().getDownloadKey());
                // Any one of these deletes the cache file: there is no download record for the
                // bean's download key, the package is already installed, or the downloaded file is
                // gone.
                if (info == null || PackageUtils.isPackageInstalled(bean.getAdContent().getAppInfo().packageName)
                        || !new File(info.getDir() + info.getFileName()).exists()) {
                    Logger2.logDev("缓存被删了： " + cacheFile.getAbsolutePath());
                    cacheFile.delete();
                    continue;
                }

                String provider = bean.getTorchBean().getProvider();
                putEntry(provider, bean);
                Logger2.logDev("load from Sdcard。。。: " + bean.getJson().toString() + bean.getAdContent().getDownloadKey());
            } catch (Exception e) {
                Logger2.logError(e);
                e.printStackTrace();
            }
        }

    }

    /**
     * Synchronized so the check-then-create for a new provider can't interleave between callers.
     * The first bean for a provider creates its CacheEntry, and later beans are appended to the
     * existing entry.
     */
    private synchronized void putEntry(String provider, BaseAdBean bean) {
        if (!cacheEntries.containsKey(provider)) {
            CacheEntry entry = new CacheEntry();
            entry.add(bean);
            cacheEntries.put(provider, entry);
            return;
        }
        CacheEntry cacheEntry = cacheEntries.get(provider);
        if (cacheEntry == null) {
            return;
        }
        cacheEntry.add(bean);
        cacheEntries.put(provider, cacheEntry);
    }

    /**
     * If the provider has no entry, the method returns before reaching the file, so the file is
     * only deleted for a provider that is indexed.
     */
    public final void remove(BaseAdBean bean) {
        String provider = bean.getTorchBean().getProvider();

        if (cacheEntries == null || !cacheEntries.containsKey(provider)) {
            return;
        }
        CacheEntry entry = cacheEntries.get(provider);
        if (entry != null) {
            entry.remove(bean);
            cacheEntries.put(provider, entry);
        }

        // Uses the same provider-plus-id naming as save, so this is the file that save wrote.
        File f = new File(PathConfig.getInternalPrecacheDir() + provider + bean.getAdContent().getId() + "");
        if (FileUtil.exists(f))
            f.delete();
    }
}
