/*
 * Mutable carrier of one download state change: the constructor sets state and record, and every
 * other field keeps its Java default until assigned.
 */
package com.ak.download;

import com.ak.download.bean.CacheFileInfo;

public class DownloadEvent {

    public int state;
    public CacheFileInfo info;
    public int progress;
    public int errorCode;
    public Throwable error;
    public String message;
    public boolean md5Passed;

    public DownloadEvent(int state, CacheFileInfo info) {
        this.state = state;
        this.info = info;
    }
}
