/*
 * String constants for ad content field names and URL scheme prefixes used by the video player.
 */
package com.ak.torch.videoplayer;

/**
 * 视频广告内容字段
 */
public final class VideoKeys {
    public static final String VIDEO_URL = "video";
    public static final String COVER_URL = "contentimg";
    public static final String COVER_PATH = "video";
    public static final String FILE_PREFIX = "file://";
    public static final String FILE_SCHEME = "file:";
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    private VideoKeys() {
    }
}
