/*
 * Downloads files on a shared pool of five threads. download turns away invalid URLs and ids that
 * are already running. It also reports success at once when a file in the target folder has a name
 * containing the URL hash and not ending in ".tmp". Otherwise it queues a DownloadTask. The task
 * streams the response into a ".tmp" file and renames it to the final name. Every outcome passes
 * through notifyCompleted or notifyFailed, which remove the id from the task map and call the
 * callback on whatever thread reported it.
 */
package com.ak.torch.base.download;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.ak.base.crypto.HashUtil;
import com.ak.base.log.Logger2;
import com.ak.torch.base.bean.CacheResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * 文件下载工具
 */
public class FileDownloader {
    /**
     * Volatile so that getInstance's unsynchronized null check sees a fully constructed instance
     * created in syncGetInstance.
     */
    private static volatile FileDownloader instance;
    private ThreadPoolExecutor executor = null;
    private ConcurrentHashMap<String, DownloadTask> tasks = null;

    public static FileDownloader getInstance() {
        if (instance == null) {
            syncGetInstance();
        }
        return instance;
    }

    private synchronized static void syncGetInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
    }

    private FileDownloader() {
        this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        // With core-thread timeout on, all five threads exit after 10 seconds idle and are started
        // again as new tasks arrive.
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        tasks = new ConcurrentHashMap<>();
    }

    public synchronized final void download(String url, String path, String fileName, String id,
                                            DownloadCallback callback) {
        if (TextUtils.isEmpty(id)) {
            // An empty id falls back to url + path, so the same URL into the same folder counts as
            // a single task.
            id = url + path;
        }

        if (!URLUtil.isNetworkUrl(url)) {
            // The failure is reported before any task is registered; the callback runs on the
            // caller's thread.
            notifyFailed(id, "url invalid", callback);
            return;
        }

        //如果正在下载，则不再接受任务
        if (tasks.containsKey(id)) {
            // A duplicate id returns silently: this call's callback is neither invoked nor
            // registered.
            return;
        }

        //如果文件已经存在，直接完成
        CacheResult<File> cacheResult = findCachedFile(path, url);
        if (cacheResult.status == CacheResult.ResultStatus.FOUND) {
            notifyCompleted(id, (File) cacheResult.file, callback);
            return;
        }

        DownloadTask task = new DownloadTask(url, id, path, fileName, callback);
        // The id is registered before execute so that the task's own removal in notify can never
        // run before the put and leave a stale entry.
        tasks.put(id, task);
        executor.execute(task);
    }

    public synchronized final void cancel(String taskId) {
        DownloadTask task = tasks.get(taskId);
        if (task != null) {
            // ThreadPoolExecutor.remove only drops a task still waiting in the queue; a task
            // already running goes on and may still call its callback.
            executor.remove(task);
            tasks.remove(taskId);
        }
    }

    private static CacheResult<File> findCachedFile(String cacheDir, String uri) {
        File cacheFold = new File(cacheDir);
        // listFiles returns null when the folder is missing, and the result then stays NOT_FOUND.
        File[] files = cacheFold.listFiles();
        CacheResult<File> cacheResult = new CacheResult<>();
        cacheResult.status = CacheResult.ResultStatus.NOT_FOUND;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (isMatchingFile(fileName, uri)) {
                    cacheResult.status = CacheResult.ResultStatus.FOUND;
                    cacheResult.file = files[i];
                    break;
                }
            }
        }
        return cacheResult;
    }

    public static boolean isMatchingFile(String fileName, String url) {
        // Example: "abc.tmp" fails the suffix test and a 4-character name fails the length test;
        // any other name must contain the URL hash.
        return fileName.length() > 4
                && !fileName.substring(fileName.length() - 4, fileName.length()).equals(".tmp")
                && fileName.contains(HashUtil.hash(url));
    }

    private void notifyFailed(String taskId, String message, DownloadCallback callback) {
        // The id is removed before the callback, so the callback can start a new download with the
        // same id.
        tasks.remove(taskId);
        if (callback != null) {
            callback.onFailed(taskId, message);
        }
        Logger2.logWarn("sdownload failed:" + taskId + "\n" + message);
    }

    private void notifyCompleted(String taskId, File file, DownloadCallback callback) {
        tasks.remove(taskId);
        if (callback != null) {
            callback.onCompleted(taskId, file);
        }
        Logger2.logWarn("sdownload completed:" + taskId);
    }

    private final class DownloadTask implements Runnable {
        private FileDownloader owner = FileDownloader.this;
        private String url;
        private String fileName;
        private String cacheDir;
        private String key;
        private InputStream inputStream;
        private File tempFile;
        private File targetFile;
        private FileOutputStream outputStream;
        private DownloadCallback callback;

        public DownloadTask(String url, String id, String destPath, String fileName,
                            DownloadCallback callback) {
            this.url = url;
            this.key = id;
            this.cacheDir = destPath;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        public final void run() {
            try {
                // 打开连接
                URL mURL = new URL(url);

                HttpURLConnection connection;
                if (mURL.getProtocol().equalsIgnoreCase("HTTPS")) {
                    connection = (HttpsURLConnection) mURL.openConnection();
                } else {
                    connection = (HttpURLConnection) mURL.openConnection();
                }

                connection.setRequestMethod("GET");

                connection.setInstanceFollowRedirects(true);

                if (TextUtils.isEmpty(fileName)) {
                    // resolveFileName reads response headers, which opens the connection before
                    // the body is read.
                    fileName = resolveFileName(url, connection);
                }
                // Plain concatenation, so destPath must end with a separator, as the PathConfig
                // paths do.
                targetFile = new File(cacheDir + fileName);

                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                    if (!targetFile.getParentFile().exists()) {
                        owner.notifyFailed(key, "mkdir fail:" + targetFile.getParentFile().getAbsolutePath(), callback);
                        return;
                    }
                }

                // An existing target is reported as completed without reading the response.
                if (targetFile.exists()) {
                    owner.notifyCompleted(key, targetFile, callback);
                    return;
                }

                // The ".tmp" suffix keeps a partial download from matching isMatchingFile.
                tempFile = new File(targetFile.getPath() + ".tmp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                tempFile.createNewFile();

                inputStream = connection.getInputStream();

                outputStream = new FileOutputStream(tempFile);

                // 定义读取的长度
                int len;
                // 定义缓冲区
                byte buffer[] = new byte[1024];
                // 按照缓冲区的大小，循环读取
                while ((len = inputStream.read(buffer)) != -1) {
                    // 根据读取的长度写入到os对象中
                    outputStream.write(buffer, 0, len);
                }

                outputStream.flush();
                // Checked again after writing: if the target appeared meanwhile, that file is
                // reported instead of renaming over it.
                if (targetFile.exists()) {
                    owner.notifyCompleted(key, targetFile, callback);
                    return;
                }

                if (tempFile.renameTo(targetFile)) {
                    owner.notifyCompleted(key, targetFile, callback);
                    return;
                } else {
                    owner.notifyFailed(key, "rename fail:" + targetFile.getAbsolutePath(), callback);
                }
            } catch (Throwable throwable) {
                // Any Throwable, including I/O and URL errors, deletes the partial temp file and
                // reports failure with the stack trace.
                if (tempFile != null) {
                    tempFile.delete();
                }
                owner.notifyFailed(key, "exception:" + Log.getStackTraceString(throwable), callback);
            } finally {
                // Runs on every path; close errors are ignored so they cannot replace the reported
                // outcome.
                try {
                    if (inputStream != null) {
                        // 关闭InputStream
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 解析文件名与后缀名
     */
    static String resolveFileName(String url, HttpURLConnection connection) {
        // The name is always the URL hash, a dot and an extension taken from the first source that
        // yields one: the MIME map, then webp, then Content-Disposition, then the URL.
        StringBuilder sb = new StringBuilder();
        sb.append(HashUtil.hash(url)).append(".");
        String extension = "";
        String fileName = "";
        String contentType = connection.getHeaderField("Content-Type");
        if (!TextUtils.isEmpty(contentType)) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            if (!TextUtils.isEmpty(extension)) {
                sb.append(extension);
                return sb.toString();
            }

            // Handled separately for the case where the platform MIME map has no extension for
            // image/webp.
            if (contentType.equals("image/webp")) {
                extension = "webp";
                sb.append(extension);
                return sb.toString();
            }
        }
        // 如果mimeType没找到后缀名，则从Content-Disposition中找
        contentType = connection.getHeaderField("Content-Disposition");
        if (!TextUtils.isEmpty(contentType) && contentType.contains("filename=")) {
            // Example: attachment; filename="app.apk" loses its quotes, begin+9 skips "filename=",
            // and the name "app.apk" gives "apk", so the result is hash + ".apk".
            String newStr = contentType.replace("\"", "");
            int beginIndex = newStr.indexOf("filename=");
            int endIndex = newStr.indexOf(';', beginIndex);
            endIndex = endIndex > 0 ? endIndex : newStr.length();
            fileName = newStr.substring(beginIndex + 9, endIndex);

            // 后缀名
            int dotIndex = fileName.lastIndexOf(".") + 1;
            if (fileName.length() > dotIndex) {
                extension = fileName.substring(dotIndex);
            }
            if (!TextUtils.isEmpty(extension)) {
                sb.append(extension);
                return sb.toString();
            }
        }

        // 如果仍没找到后缀名，则从URL中找
        extension = MimeTypeMap.getFileExtensionFromUrl(url);
        sb.append(extension);
        return sb.toString();
    }
}
