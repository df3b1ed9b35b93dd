/*
 * Mutable record of one cached download, mirrored column for column by DownloadDatabase. Setters
 * return this so a whole record can be built in one chained expression, and every String getter
 * maps null to an empty string, so callers and the database never receive null text. Several extra
 * accessors are aliases that read or write an existing field rather than holding their own data.
 */
package com.ak.download.bean;

public class CacheFileInfo {

    /**
     * Stays -1 until set from a stored row's task_id; DownloadDatabase never writes it back, since
     * SQLite assigns the id.
     */
    private int taskId = -1;
    private String key;
    private String url;
    private String baseUrl;
    private String group;
    private String directory;
    private String fileName;
    private String packageName;
    private String version;
    private String tag;
    private String extra;
    private String md5;
    private long size;
    private int status;
    private long startTime;
    private long endTime;

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public CacheFileInfo setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    public CacheFileInfo setKey(String key) {
        this.key = key;
        return this;
    }

    public CacheFileInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public CacheFileInfo setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public CacheFileInfo setGroup(String group) {
        this.group = group;
        return this;
    }

    public CacheFileInfo setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public CacheFileInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public CacheFileInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public CacheFileInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    public CacheFileInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public CacheFileInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Alias that stores into extra; there is no separate flag field.
     */
    public CacheFileInfo setFlag(String flag) {
        return setExtra(flag);
    }

    public CacheFileInfo setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public CacheFileInfo setSize(long size) {
        this.size = size;
        return this;
    }

    public CacheFileInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public CacheFileInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public CacheFileInfo setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getKey() {
        // An unset key comes back as "", which DownloadDatabase then uses in its key=? match.
        return nonNull(key);
    }

    public String getUrl() {
        return nonNull(url);
    }

    public String getBaseUrl() {
        return nonNull(baseUrl);
    }

    public String getGroup() {
        return nonNull(group);
    }

    public String getDirectory() {
        return nonNull(directory);
    }

    /**
     * getDirPath and getDir both return the directory, already null-mapped.
     */
    public String getDirPath() {
        return getDirectory();
    }

    public String getDir() {
        return getDirectory();
    }

    public String getFileName() {
        return nonNull(fileName);
    }

    /**
     * Returns the file name, not a separate task name.
     */
    public String getTaskName() {
        return getFileName();
    }

    public String getPackageName() {
        return nonNull(packageName);
    }

    public String getApkPackageName() {
        return getPackageName();
    }

    public String getVersion() {
        return nonNull(version);
    }

    /**
     * Returns the version field, so setVersion is what controls this value.
     */
    public String getAppName() {
        return getVersion();
    }

    public String getTag() {
        return nonNull(tag);
    }

    public String getExtra() {
        return nonNull(extra);
    }

    public String getMd5() {
        return nonNull(md5);
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        // Reads raw fields, so unset strings print as "null"; directory and fileName are joined
        // directly, e.g. "/d/" and "a.apk" give "/d/a.apk".
        return "CacheFileInfo{taskId=" + taskId + ", key=" + key + ", url=" + url + ", file=" + directory + fileName
                + ", status=" + status + ", size=" + size + "}";
    }
}
