/*
 * Exercises FileDownloader against the test server. A creative is saved as the hash of its URL
 * plus the URL's extension, and a second fetch returns the same file without a new request. A
 * Content-Disposition without a file name leaves naming to the URL. A missing resource fails with
 * a message and leaves no file behind.
 */
package com.ak.torch.base.download;

import com.ak.base.crypto.HashUtil;
import com.ak.torch.TorchTestBase;

import org.junit.Test;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FileDownloaderTest extends TorchTestBase {

    /**
     * Returns the File on success or the message on failure, whichever callback fires first, after
     * running the main looper; it returns null if neither arrives within await's limit.
     */
    private Object fetch(String url, String dir) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        FileDownloader.getInstance().download(url, dir, null, null, new DownloadCallback() {
            public void onCompleted(String taskId, File file) { got.set(file); }
            public void onFailed(String taskId, String message) { got.set(message); }
        });
        return await(got);
    }

    @Test
    public void creativeIsFetchedOnceIntoTheCache() throws Exception {
        // A fresh directory per test, so no earlier file can be taken as already cached.
        String dir = app.getCacheDir() + "/t1fd" + System.nanoTime() + "/";
        String url = server.getBaseUrl() + "/res/image.png";
        File file = (File) fetch(url, dir);
        assertEquals(HashUtil.hash(url) + ".png", file.getName());
        assertEquals(dir, file.getParent() + "/");
        assertEquals(1088, file.length());
        int from = server.getRequests().size();
        assertEquals(file, fetch(url, dir));
        // An unchanged request count shows the second fetch was served from the file already on
        // disk.
        assertEquals(from, server.getRequests().size());
    }

    @Test
    public void dispositionWithoutFileNameLeavesTheExtensionToTheUrl() throws Exception {
        String url = server.getBaseUrl() + "/res/image.png";
        // A connection that never opens and answers only Content-Disposition, with "inline", so
        // resolveFileName runs without any network.
        HttpURLConnection connection = new HttpURLConnection(new URL(url)) {
            public String getHeaderField(String name) { return "Content-Disposition".equals(name) ? "inline" : null; }
            public void connect() {}
            public void disconnect() {}
            public boolean usingProxy() { return false; }
        };
        assertEquals(HashUtil.hash(url) + ".png", FileDownloader.resolveFileName(url, connection));
    }

    @Test
    public void missingCreativeFailsWithoutLeavingAFile() throws Exception {
        String dir = app.getCacheDir() + "/t1fd" + System.nanoTime() + "/";
        assertTrue(fetch(server.getBaseUrl() + "/res/missing.png", dir) instanceof String);
        String[] left = new File(dir).list();
        // list() returns null if the directory was never created, which also counts as leaving
        // nothing.
        assertTrue(left == null || left.length == 0);
    }
}
