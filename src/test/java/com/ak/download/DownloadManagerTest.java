/*
 * Runs DownloadManager against the test server and checks the events it broadcasts to an observer
 * registered under tag "t1dl". download clears the last final event, registers the observer,
 * starts a download with the same tag and key, and runs the main looper until a state 6 or 7 event
 * arrives. The tests cover a fresh download, a repeat download of a completed key that must not
 * reach the server, and a missing file that ends in state 7 with an error code and stored status
 * 4.
 */
package com.ak.download;

import android.os.Looper;

import com.ak.base.observer.ConnectivityListener;
import com.ak.base.observer.ObserverRegistry;
import com.ak.base.observer.BroadcastEventData;
import com.ak.download.bean.CacheFileInfo;
import com.ak.torch.TorchTestBase;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DownloadManagerTest extends TorchTestBase {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final AtomicReference<DownloadEvent> last = new AtomicReference<>();
    /**
     * Records every state, adding "!bg" when the event is handled off the main looper, and keeps
     * the final event so await can return it.
     */
    private final ConnectivityListener observer = new ConnectivityListener() {
        public boolean getSync() { return false; }
        public void update(ObserverRegistry source, BroadcastEventData data) {
            DownloadEvent e = (DownloadEvent) data.data;
            events.add(e.state + (Looper.myLooper() == Looper.getMainLooper() ? "" : "!bg"));
            // States 6 and 7 are the only ones that end the wait; in these tests 6 follows a
            // finished file and 7 follows a missing one.
            if (e.state == 6 || e.state == 7) last.set(e);
        }
    };

    @After
    public void unregister() {
        // DownloadManager is a single shared instance, so without this the observer would keep
        // receiving events in later tests.
        DownloadManager.getInstance().unregister(observer);
    }

    private DownloadEvent download(String path, String key) throws Exception {
        // Clearing last first stops a final event from an earlier call from ending await at once.
        last.set(null);
        DownloadManager.getInstance().registerWithTags(observer, "t1dl");
        DownloadManager.getInstance().startDownload(server.getBaseUrl() + path, "g", app.getCacheDir() + "/t1dl/",
                null, null, null, "t1dl", key, null, null);
        return await(last);
    }

    @Test
    public void downloadsFileReportingProgressOnMainThread() throws Exception {
        // A fresh key from nanoTime keeps an earlier run's stored download from counting as
        // already complete.
        DownloadEvent done = download("/res/app.apk", "t1dl-" + System.nanoTime());
        assertEquals(6, done.state);
        File file = new File(done.info.getDirectory() + done.info.getFileName());
        assertEquals("app.apk", file.getName());
        assertTrue(file.length() > 32 * 1024);
        // Status 3 is what findInfoByKey reports for this key once state 6 has arrived.
        assertEquals(3, DownloadManager.getInstance().findInfoByKey(done.info.getKey()).getStatus());
        // The first event has state 0, and states 2 and 5 must appear before the end.
        assertEquals("0", events.get(0));
        assertTrue(events.contains("2") && events.contains("5"));
        assertTrue(events.toString(), events.stream().noneMatch(s -> s.endsWith("!bg")));
    }

    @Test
    public void completedDownloadIsNotFetchedAgain() throws Exception {
        String key = "t1dl-" + System.nanoTime();
        download("/res/app.apk", key);
        int from = server.getRequests().size();
        events.clear();
        assertEquals(6, download("/res/app.apk", key).state);
        // A completed key yields a single state 6 event and makes no new request, so the request
        // count stays at from.
        assertEquals("[6]", events.toString());
        assertEquals(from, server.getRequests().size());
    }

    @Test
    public void httpErrorIsReportedWithItsCode() throws Exception {
        DownloadEvent failed = download("/res/missing.apk", "t1dl-" + System.nanoTime());
        assertEquals(7, failed.state);
        // State 7 carries the errorCode shown for the missing resource, and the stored status for
        // the key becomes 4.
        assertEquals(13061404, failed.errorCode);
        assertEquals(4, DownloadManager.getInstance().findInfoByKey(failed.info.getKey()).getStatus());
    }
}
