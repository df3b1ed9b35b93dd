/*
 * Runs file downloads on a fixed-size thread pool, keeps each download's record in
 * DownloadDatabase, and sends state, error and progress events to registered observers.
 * startDownload builds or loads a CacheFileInfo for a key. It reuses a task that is already
 * running, and it reports a completed file as finished when that file still matches its recorded
 * size. Otherwise it submits a Task, which opens a GET connection, resumes from an existing
 * temporary file with a Range header when it can, streams the body into that file and renames it
 * to the target. The tasks map is shared by caller threads and pool threads and holds only running
 * work; updateStatus removes an entry on state 3, 6, 7 or 8 and writes the matching status back to
 * the database.
 */
package com.ak.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ak.base.observer.BroadcastEventData;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.net.HttpTask;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpRequest;
import com.ak.base.log.Logger2;
import com.ak.base.storage.FileUtil;
import com.ak.base.storage.StreamUtils;
import com.calteno.base.utils.PackageUtils;
import com.ak.download.bean.CacheFileInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class DownloadManager extends ObserverRegistry {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed manager to
     * other threads.
     */
    private static volatile DownloadManager instance;
    private static final Object LOCK = new Object();

    public static DownloadManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private ThreadPoolExecutor executor;
    private ConcurrentHashMap<String, Task> tasks;
    private DownloadDatabase database;

    private DownloadManager() {
        // A fixed pool of DownloadConfig.maxTasks threads; extra tasks wait in the pool's queue,
        // which caps how many downloads run at once.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DownloadConfig.maxTasks);
        //空闲线程10秒后释放
        executor.setKeepAliveTime(10L, TimeUnit.SECONDS);
        //核心线程空闲后也释放
        executor.allowCoreThreadTimeOut(true);
        //正在执行的任务，以key为索引
        tasks = new ConcurrentHashMap<>();
        database = new DownloadDatabase();
    }

    /**
     * Synchronized so the running-task check and the database insert for a key cannot interleave
     * with another call. Every path returns a record describing the request, even an early
     * failure, so the result is never null.
     */
    public synchronized CacheFileInfo startDownload(String url, String group, String directory, String fileName, String packageName, String version, String tag, String key, String baseUrl, String extra) {
        if (TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(baseUrl)) {
                key = url + directory;
            } else {
                key = baseUrl + directory;
            }
        }
        // Non-http(s) URLs are rejected before any database or task work, and the record returned
        // here is never stored.
        if (!URLUtil.isNetworkUrl(url)) {
            CacheFileInfo info = new CacheFileInfo().setUrl(url).setGroup(group).setDirectory(directory).setFileName(fileName).setPackageName(packageName).setVersion(version).setExtra(TextUtils.isEmpty(extra) ? "" : extra).setTag(tag).setKey(key).setBaseUrl(baseUrl);
            notifyError(13060008, "", null, info);
            return info;
        }
        // A running task for the key is reused: state 1 is broadcast and its live record returned
        // instead of starting a second download.
        if (tasks.containsKey(key)) {
            CacheFileInfo info = tasks.get(key).info;
            notifyState(1, info);
            return info;
        }
        CacheFileInfo info = findInfoByKey(key);
        if (info == null) {
            CacheFileInfo newInfo = new CacheFileInfo().setUrl(url).setGroup(group).setDirectory(directory).setFileName(fileName).setPackageName(packageName).setVersion(version).setExtra(TextUtils.isEmpty(extra) ? "" : extra).setTag(tag).setKey(key).setBaseUrl(baseUrl);
            // Insert, then read the row back so the task works on the stored copy rather than
            // newInfo.
            if (!database.insert(newInfo)) {
                notifyError(13060002, "", null, newInfo);
                return newInfo;
            }
            info = findInfoByKey(key);
            if (info == null) {
                notifyError(13060011, "", null, newInfo);
                return newInfo;
            }
        } else {
            //已下载完成的任务，文件完整则直接返回
            if (info.getStatus() == 3) {
                // Directory and file name are joined by plain concatenation, so directory must end
                // with a separator.
                File file = new File(info.getDirectory() + info.getFileName());
                if (file.exists()) {
                    // A completed file with the recorded length is reported as finished through
                    // state 6 with no download. A length mismatch deletes the file, and a missing
                    // or mismatched file resets status to 0 so the download starts again.
                    if (file.length() == info.getSize()) {
                        notifyState(6, info);
                        return info;
                    } else {
                        file.delete();
                    }
                }
                info.setStatus(0);
            }
        }
        // Registering before execute matters: a task that failed quickly could otherwise remove
        // its key before the put, leaving a stale entry that blocks later starts.
        Task task = new Task(info);
        tasks.put(key, task);
        notifyState(0, info);
        //线程池限制同时执行的下载任务数
        executor.execute(task);
        return info;
    }

    /**
     * 停止下载任务
     */
    public boolean cancel(CacheFileInfo info) {
        // Lookup is by key, so any record with the same key works; returns false when nothing is
        // running. Task.cancel broadcasts state 3, which removes the task from the map.
        if (info == null) return false;
        Task task = tasks.get(info.getKey());
        if (task != null) {
            task.cancel();
            return true;
        }
        return false;
    }

    public boolean restart(CacheFileInfo info) {
        if (info == null) return false;
        // Reuses startDownload with the record's own key, so a running task is reused and a
        // still-valid completed file is reported rather than fetched again; never false for a
        // non-null record because startDownload never returns null.
        return startDownload(info.getUrl(), info.getGroup(), info.getDirectory(), info.getFileName(), info.getPackageName(), info.getVersion(), info.getTag(), info.getKey(), info.getBaseUrl(), info.getExtra()) != null;
    }

    public synchronized boolean updateInfo(CacheFileInfo info) {
        if (info == null) return false;
        return database.update(info);
    }

    /**
     * 删除任务和临时文件<br>
     * 1、停止任务 <br>
     * 2、删除下载中的临时文件 <br>
     * 3、数据库删除任务
     */
    public void deleteTask(CacheFileInfo info) {
        // Pausing rather than cancelling stops the transfer loop without a state 3 broadcast;
        // state 8 then removes the key, deletes the database row and deletes the temp file.
        if (info == null) return;
        Task task = tasks.get(info.getKey());
        if (task != null) {
            task.pause();
        }
        notifyState(8, info);
    }

    /**
     * 根据key判断是否正在下载
     *
     * @param key 任务key
     */
    public synchronized boolean isDownloading(String key) {
        // True only between registration in startDownload and a state 3, 6, 7 or 8 notification
        // for that key.
        if (tasks.containsKey(key)) {
            return true;
        }
        return false;
    }

    @Nullable
    public synchronized CacheFileInfo findInfoByKey(String key) {
        // Returns null when no row matches, which startDownload treats as a new download.
        return database.query("key=? ", new String[]{key});
    }

    @Nullable
    public synchronized CacheFileInfo findInfoByTaskId(int taskId) {
        return database.query("task_id=? ", new String[]{String.valueOf(taskId)});
    }

    /**
     * One download for a record. It is its own HttpCallback, so results from HttpTask come back
     * into onSuccess, onFailure and onException below. cancelled and paused are set from caller
     * threads and read by isActive on the pool thread.
     */
    private final class Task extends HttpTask implements HttpCallback {
        private CacheFileInfo info;
        private File targetFile = null;
        private File tempFile = null;
        private boolean resumed = false;
        private boolean cancelled = false;
        private boolean paused = false;
        private int maxRetries = 2;
        private int retryCount = 0;

        public Task(CacheFileInfo info) {
            super(new HttpRequest(info.getUrl(), "").setTag("AkDownload"));
            Logger2.logDev(info.toString());
            this.info = info;
            setCallback(this);
            // A record with status 0 or no name gets no paths here; handleResponse settles the
            // name first, possibly with a numeric prefix, and then builds them.
            if (!TextUtils.isEmpty(this.info.getFileName()) && this.info.getStatus() != 0) {
                targetFile = new File(this.info.getDirectory() + this.info.getFileName());
                tempFile = new File(targetFile.getAbsolutePath() + DownloadConfig.TEMP_SUFFIX);
            }
        }

        @Override
        protected HttpURLConnection openConnection() throws IOException {
            URL url = new URL(request.getUrl());
            HttpURLConnection conn;
            if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            return conn;
        }

        @Override
        protected HttpURLConnection configureConnection(HttpURLConnection connection) throws IOException {
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);
            // Reset on every configure so a rerun after a 416, which has deleted the temp file,
            // starts a full download.
            resumed = false;
            if (tempFile != null && tempFile.exists()) {
                // Resume only when the total size is known and the partial file is no longer than
                // it, e.g. 4,000 of 10,000 bytes sends "Range: bytes=4000-". A longer temp file is
                // discarded, and with size 0 no Range is sent.
                if (info.getSize() > 0) {
                    if (tempFile.length() <= info.getSize()) {
                        resumed = true;
                        connection.setRequestProperty("Range", String.format(Locale.ENGLISH, "bytes=%d-", tempFile.length()));
                    } else {
                        tempFile.delete();
                    }
                }
            }
            return super.configureConnection(connection);
        }

        @Override
        protected byte[] handleResponse(HttpURLConnection connection, int responseCode) {
            // A paused or cancelled task returns before touching files. The body is read by
            // transfer below, so this method always returns null.
            if (!isActive()) {
                return null;
            }
            if (connection != null) {
                // The name comes from the response when none was given. A new record (status 0)
                // with a name is also checked against existing files, e.g. a.apk becomes 1_a.apk
                // if a.apk or its temp file exists; resumed records keep their name so their temp
                // file is found.
                if (TextUtils.isEmpty(info.getFileName())) {
                    info.setFileName(resolveFileName(info.getDirectory(), parseFileName(connection)));
                } else {
                    if (info.getStatus() == 0) {
                        info.setFileName(resolveFileName(info.getDirectory(), info.getFileName()));
                    }
                }
                // Content-Length is read only while size is 0, and a Range is sent only when size
                // is already known, so a partial response's shorter length never replaces the
                // total; -1 leaves it unknown.
                if (info.getSize() == 0) {
                    long size = connection.getContentLength();
                    if (size != -1) {
                        info.setSize(size);
                    }
                }
                if (info.getStartTime() == 0) {
                    info.setStartTime(System.currentTimeMillis());
                }
                database.update(info);
                // Paths for records that had no name at construction are built only now that the
                // name is settled.
                if (tempFile == null || targetFile == null) {
                    targetFile = new File(info.getDirectory() + info.getFileName());
                    tempFile = new File(targetFile.getAbsolutePath() + DownloadConfig.TEMP_SUFFIX);
                }
                // State 2 for a fresh record or an errored one with an empty temp file, state 4
                // otherwise; updateStatus sets status 1 for both.
                if (info.getStatus() == 0 || (info.getStatus() == 4 && tempFile.length() == 0)) {
                    notifyState(2, info);
                } else {
                    notifyState(4, info);
                }
                // Streaming starts only if the temp file could be prepared; prepareFile reports
                // its own error.
                if (prepareFile(responseCode)) {
                    transfer(connection);
                }
            }
            return null;
        }

        private String resolveFileName(String directory, String fileName) {
            File file = new File(directory + fileName);
            File tempFile = new File(directory + fileName + DownloadConfig.TEMP_SUFFIX);
            if (!file.exists() && !tempFile.exists()) {
                return fileName;
            }
            return resolveFileName(directory, fileName, 1);
        }

        /**
         * Tries prefixes 1_, 2_, ... on the original name until neither the file nor its temp file
         * exists; e.g. with a.zip and 1_a.zip taken, the result is 2_a.zip.
         */
        private String resolveFileName(String directory, String original, int suffix) {
            String duplicate = suffix + "_" + original;
            File file = new File(directory + duplicate);
            File tempFile = new File(directory + duplicate + DownloadConfig.TEMP_SUFFIX);
            if (!file.exists() && !tempFile.exists()) {
                return duplicate;
            }
            return resolveFileName(directory, original, ++suffix);
        }

        /**
         * Takes the text after filename= up to the next ';', with quotes removed, else the last
         * URL path segment; e.g. attachment; filename="x.pdf" gives x.pdf. An empty or failing
         * header value falls back to the URL path.
         */
        private String parseFileName(HttpURLConnection connection) {
            String fileName = "";
            String disposition = connection.getHeaderField("Content-Disposition");
            if (!TextUtils.isEmpty(disposition) && disposition.contains("filename=")) {
                disposition = disposition.replace("\"", "");
                int startIndex = disposition.indexOf("filename=");
                int endIndex = disposition.indexOf(";", startIndex);
                if (endIndex <= 0) {
                    endIndex = disposition.length();
                }
                try {
                    fileName = baseName(disposition.substring(startIndex + 9, endIndex));
                } catch (Exception e) {
                    String path = connection.getURL().getPath();
                    fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                }
                if (TextUtils.isEmpty(fileName)) {
                    String path = connection.getURL().getPath();
                    fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                }
            } else {
                String path = connection.getURL().getPath();
                fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            }
            return baseName(fileName);
        }

        private String baseName(String name) {
            // Keeps only the part after the last / or \ and turns . or .. into an empty name, so a
            // value like dir/x.apk yields x.apk.
            int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            String base = name.substring(index + 1);
            if (".".equals(base) || "..".equals(base)) {
                return "";
            }
            return base;
        }

        private boolean prepareFile(int responseCode) {
            if (!FileUtil.canCreate(tempFile.getParentFile())) {
                notifyError(13060006, tempFile.getAbsolutePath(), null, info);
                return false;
            }
            // A leftover temp file is removed unless this request resumes it. A resumed request
            // that did not get 206 also starts over, because that body is the whole file and
            // appending it would corrupt the result.
            if (!resumed && tempFile.exists()) {
                tempFile.delete();
            }
            if (resumed && (responseCode != HttpURLConnection.HTTP_PARTIAL)) {
                tempFile.delete();
            }
            try {
                FileUtil.createFile(tempFile);
            } catch (IOException e) {
                notifyError(13060006, tempFile.getAbsolutePath(), e, info);
                return false;
            }
            return true;
        }

        private void transfer(HttpURLConnection connection) {
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                in = openStream(connection);
                out = new RandomAccessFile(tempFile, "rw");
                // Writing starts at the current temp length, which continues a resumed file and is
                // 0 for a fresh one.
                out.seek(tempFile.length());
                byte[] buffer = new byte[4096];
                int readBytes;
                long totalBytes = info.getSize();
                // Counting starts at the bytes already on disk so progress covers the whole file,
                // e.g. 4,000 done plus 1,000 read of 10,000 gives (5,000*100)/10,000 = 50.
                long readTotal = tempFile.length();
                int progress = -1;
                int lastProgress = -1;
                // With an unknown size only this single event is sent; the loop then writes
                // without progress.
                if (totalBytes == 0) {
                    if (isActive()) {
                        //文件大小未知，进度为-1
                        notifyProgress(progress, info);
                    } else {
                        return;
                    }
                }
                // isActive is checked on every chunk, so pause or cancel stops within one
                // 4,096-byte read and leaves the partial temp file for a later resume; finally
                // still closes the streams.
                while (((readBytes = in.read(buffer)) != -1)) {
                    if (isActive()) {
                        out.write(buffer, 0, readBytes);
                        if (totalBytes > 0) {
                            readTotal += readBytes;
                            progress = (int) ((readTotal * 100) / totalBytes);
                            // Progress is sent only after rising at least
                            // DownloadConfig.PROGRESS_STEP points since the last event, and always
                            // at 100.
                            if (progress - lastProgress >= DownloadConfig.PROGRESS_STEP || progress == 100) {
                                lastProgress = progress;
                                if (isActive()) {
                                    notifyProgress(progress, info);
                                } else {
                                    return;
                                }
                            }
                        }
                    } else {
                        return;
                    }

                }
                // Streams are closed before the rename so all data is on disk first; finally
                // closes them again for paths that skip this line.
                StreamUtils.closeQuietly(in, out);
                if (FileUtil.renameFile(tempFile, targetFile)) {
                    // Calls this Task's own onSuccess directly, which fills in end time and size
                    // and broadcasts state 6.
                    callback.onSuccess(200, null);
                } else {
                    notifyError(13060001, tempFile.getAbsolutePath(), null, info);
                }
            } catch (FileNotFoundException e) {
                notifyError(13060009, tempFile.getAbsolutePath(), e, info);
            } catch (IOException e) {
                notifyError(13060007, tempFile.getAbsolutePath(), e, info);
            } catch (Exception e) {
                notifyError(13060010, tempFile.getAbsolutePath(), e, info);
            } finally {
                StreamUtils.closeQuietly(in, out);
            }
        }

        public void cancel() {
            // State 3 removes the task and stores status 2; after a pause from deleteTask it stays
            // silent, since state 8 has already done the cleanup.
            cancelled = true;
            if (!paused) {
                notifyState(3, info);
            }
        }

        public void pause() {
            paused = true;
        }

        private boolean isActive() {
            if (cancelled) {
                return false;
            }
            if (paused) {
                return false;
            }
            return true;
        }

        @Override
        public void onCancel(HttpTask requester) {
        }

        @Override
        public void onSuccess(int rspCode, byte[] rspData) {
            info.setEndTime(System.currentTimeMillis());
            // Size is taken from the file on disk, which also fills it when Content-Length was
            // missing. For .apk files the package name read from the archive replaces the stored
            // one when found.
            info.setSize(targetFile.length());
            if (targetFile.getName().endsWith(".apk")) {
                String packageName = PackageUtils.getApkPackageName(targetFile.getAbsolutePath());
                if (!TextUtils.isEmpty(packageName)) {
                    info.setPackageName(packageName);
                }
            }
            notifyState(6, info);
        }

        @Override
        public void onFailure(HttpTask requester, int rspCode) {
            // A 416 deletes the temp file and reruns the task on the current thread at most
            // maxRetries times, and configureConnection then sends no Range. Other codes, or a
            // temp file that cannot be deleted, become ErrorCodes.BASE plus the HTTP code.
            if (rspCode == 416 && tempFile.delete() && retryCount < maxRetries) {
                retryCount++;
                run();
            } else {
                notifyError(ErrorCodes.BASE + rspCode, "", null, info);
            }
        }

        @Override
        public void onException(HttpTask requester, Throwable tr, String message) {
            notifyError(13060004, message, tr, info);
        }
    }

    /**
     * Each state change first updates the record and database, then notifies observers tagged with
     * the record's tag; the lock keeps notifications from interleaving.
     */
    private synchronized void notifyState(int state, CacheFileInfo info) {
        updateStatus(state, info);
        setChanged();
        notifyObservers(new BroadcastEventData(new DownloadEvent(state, info), info.getTag()), true);
    }

    private synchronized void notifyError(int error, String message, Throwable e, @NonNull CacheFileInfo info) {
        // Errors always go through state 7, which removes the task and stores status 4; the
        // message joins the URL, the given text and the exception with "__".
        updateStatus(7, info);
        DownloadEvent event = new DownloadEvent(7, info);
        event.errorCode = error;
        StringBuilder sb = new StringBuilder();
        sb.append(info.getUrl()).append("__").append(message);
        if (e != null) {
            event.error = e;
            sb.append("__").append(e.toString());
        }
        event.message = sb.toString();
        setChanged();
        notifyObservers(new BroadcastEventData(event, info.getTag()), true);
    }

    /**
     * 此方法肯定是在子线程调用
     *
     * @param progress 百分比进度
     */
    private synchronized void notifyProgress(int progress, CacheFileInfo info) {
        // Progress changes neither the status nor the database.
        DownloadEvent event = new DownloadEvent(5, info);
        event.progress = progress;
        setChanged();
        notifyObservers(new BroadcastEventData(event, info.getTag()), true);
    }

    /**
     * Maps broadcast states to stored status: 2 and 4 give 1, 3 gives 2, 6 gives 3, 7 gives 4, and
     * 8 gives 5 and deletes the row and temp file; other states change nothing. Removing the key
     * here frees it for a new startDownload.
     */
    private void updateStatus(int state, CacheFileInfo info) {
        if (info == null) return;
        switch (state) {
            case 0:
                break;
            case 2:
            case 4:
                info.setStatus(1);
                database.update(info);
                break;
            case 3:
                tasks.remove(info.getKey());
                info.setStatus(2);
                database.update(info);
                break;
            case 6:
                tasks.remove(info.getKey());
                info.setStatus(3);
                database.update(info);
                break;
            case 7:
                tasks.remove(info.getKey());
                info.setStatus(4);
                database.update(info);
                break;
            case 8:
                tasks.remove(info.getKey());
                info.setStatus(5);
                database.deleteByKey(info.getKey());
                //删除任务时删除临时文件
                new File(info.getDirectory() + info.getFileName() + DownloadConfig.TEMP_SUFFIX).delete();
                break;
            default:
                break;
        }
    }

}
