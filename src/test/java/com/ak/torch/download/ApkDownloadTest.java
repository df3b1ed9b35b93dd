/*
 * Exercises the APK download that starts when an app-download native ad is clicked. The
 * ApkListener appends lifecycle events to events and samples the notification progress into shown
 * at each progress callback. It puts the terminal outcome ("failed" or "install <package>") into
 * end, which tests await. Setup registers a package-installer activity able to take content-scheme
 * APK view intents and hands the listener to Core.invokeCore(100, listener); teardown calls code
 * 100 without a listener. The tests check the install intent and file bytes, md5 rejection, the
 * notification, reuse of a finished download, launching an installed app, the cache-dir fallback
 * and single dispatch.
 */
package com.ak.torch.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.config.PathConfig;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.TorchAd;
import com.calteno.base.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApkDownloadTest extends TorchTestBase {
    private static final String APP_AD = "Torch stand-in app";
    /**
     * These are thread-safe lists, so listener callbacks can append while the test thread reads
     * them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Integer> shown = new CopyOnWriteArrayList<>();
    private final AtomicReference<String> end = new AtomicReference<>();
    private final ApkListener listener = new ApkListener() {
        public void onApkDownloadStart(Set<String> keys) { events.add("start"); }
        // The shown value is taken at the same moment as each progress event, so the two lists can
        // later be compared one to one; the value is -1 when no notification exists.
        public void onApkDownloadProgress(Set<String> keys, int progress) { events.add("progress " + progress); shown.add(shownProgress()); }
        public void onApkDownloadCompleted(Set<String> keys) { events.add("completed"); }
        // Failure and install start go to end rather than events, so await(end) returns at the
        // download's final outcome.
        public void onApkDownloadFailed(Set<String> keys) { end.set("failed"); }
        public void onApkDownloadPaused(Set<String> keys) { events.add("paused"); }
        public void onApkDownloadCanceled(Set<String> keys) { events.add("canceled"); }
        public void onApkInstalled(Set<String> keys) { events.add("installed"); }
        public void onApkInstallStart(Set<String> keys, String packageName) { end.set("install " + packageName); }
    };

    @After
    public void removeListener() {
        Core.invokeCore(100);
    }

    @Before
    public void setUpInstallerAndListener() throws Exception {
        // The filter matches ACTION_VIEW with the default category, the content scheme and the APK
        // MIME type, so the install intent has an activity to resolve to.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        Core.invokeCore(100, listener);
    }

    private Notification notification() {
        // "notification" is the value of Context.NOTIFICATION_SERVICE; only the first posted
        // notification is inspected.
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    private int shownProgress() {
        // This returns -1 both when no notification exists and when it carries no progress extra.
        return notification() == null ? -1 : notification().extras.getInt(Notification.EXTRA_PROGRESS, -1);
    }

    private String click(TorchNativeAd ad) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The click uses a freshly set-up activity and null touch points; the ad's key is returned
        // for tests that pass it on.
        ad.onAdClick(activity, new View(activity), null, null);
        return ad.getKey();
    }

    @Test
    public void downloadAdClickDownloadsApkAndInstallsItThroughTorchProvider() throws Exception {
        click(nativeAd("default", APP_AD));
        assertEquals("install com.example.standin", await(end));
        assertEquals("start", events.get(0));
        // The whole event list is the failure message, so a missing "progress 100" shows what did
        // arrive.
        assertTrue(events.toString(), events.contains("progress 100"));
        assertEquals("completed", events.get(events.size() - 1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ak.torch.torchadsdkprovider", install.getData().getAuthority());
        // The bytes served by the test server must equal the bytes readable through the provider
        // URI in the install intent.
        try (InputStream original = new URL(server.getBaseUrl() + "/res/app.apk").openStream()) {
            assertArrayEquals(original.readAllBytes(), app.getContentResolver().openInputStream(install.getData()).readAllBytes());
        }
    }

    @Test
    public void apkNotMatchingTheAdsMd5Fails() throws Exception {
        // An ad whose md5 does not match the served APK must end in failure and must not start an
        // installer.
        click(nativeAd("ag_ak_action", "Torch stand-in bad md5"));
        assertEquals("failed", await(end));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationShowsProgressThenDone() throws Exception {
        TorchAd.setIsOpenDownloadNotification(true);
        click(nativeAd("default", APP_AD));
        await(end);
        // Extra idling lets the final notification update land before the icon and the progress
        // value are read.
        idle(500);
        // Each progress value reported to the listener must equal the notification progress seen
        // at that same callback.
        assertEquals(events.stream().filter(e -> e.startsWith("progress ")).map(e -> Integer.valueOf(e.substring(9))).toList(), shown);
        assertEquals(android.R.drawable.stat_sys_download_done, notification().getSmallIcon().getResId());
        assertEquals(100, shownProgress());
    }

    @Test
    public void clickAfterDownloadInstallsWithoutDownloadingAgain() throws Exception {
        TorchNativeAd ad = nativeAd("default", APP_AD);
        click(ad);
        await(end);
        // Outcome, started activities and the request count are reset so the second click is
        // judged alone: it must install again with no new APK request.
        end.set(null);
        shadowOf(app).clearNextStartedActivities();
        int from = server.getRequests().size();
        click(ad);
        assertEquals("install com.example.standin", await(end));
        assertEquals("com.ak.torch.torchadsdkprovider", shadowOf(app).getNextStartedActivity().getData().getAuthority());
        assertEquals(0, downloads(from));
    }

    @Test
    public void installedAppIsLaunchedInsteadOfDownloaded() throws Exception {
        // Registering a launcher activity for the ad's package makes the app count as installed,
        // so the click must launch it and download nothing.
        ComponentName main = new ComponentName("com.example.standin", "com.example.standin.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        int from = server.getRequests().size();
        click(nativeAd("default", APP_AD));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(0, downloads(from));
    }

    private long downloads(int from) {
        // This counts /res/app.apk requests made after index from; for example, with 12 requests
        // before and 13 after including one APK request, it returns 1.
        return server.getRequests().subList(from, server.getRequests().size()).stream().filter(r -> r.path.equals("/res/app.apk")).count();
    }

    @Test
    public void apksGoToTheCacheDirWhenNoExternalDirIsWritable() throws Exception {
        java.io.File external = app.getExternalFilesDir("");
        // The tree is deleted in reverse order so children go before parents; a plain file then
        // takes the directory's place, leaving no writable external dir.
        java.nio.file.Files.walk(external.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        assertTrue(external.createNewFile());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        // PathUtils caches the external dir in a static field, so it is cleared before the check
        // to force a recompute. It is cleared again in finally so later tests do not inherit the
        // file-backed path.
        java.lang.reflect.Field dir = PathUtils.class.getDeclaredField("externalDir");
        dir.setAccessible(true);
        dir.set(null, null);
        try {
            assertTrue(PathConfig.getApkDir(), PathConfig.getApkDir().startsWith(PathUtils.getCacheDir()));
        } finally {
            dir.set(null, null);
        }
    }

    @Test
    public void dispatcherStartsOneDownloadPerAd() throws Exception {
        TorchNativeAd ad = nativeAd("default", APP_AD);
        int from = server.getRequests().size();
        // The key returned by click is passed again through invokeCore with 21 and 10000, and the
        // APK must still be requested only once.
        Core.invokeCore(21, 10000, click(ad));
        await(end);
        assertEquals(1, downloads(from));
    }
}
