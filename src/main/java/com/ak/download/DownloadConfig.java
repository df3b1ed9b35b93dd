/*
 * Download constants plus two static settings that any code can overwrite at runtime.
 */
package com.ak.download;

public final class DownloadConfig {
    public static final String TEMP_SUFFIX = ".tmp";
    public static final int PROGRESS_STEP = 1;
    public static int maxTasks = 3;
    public static String defaultSource = "torch";
}
