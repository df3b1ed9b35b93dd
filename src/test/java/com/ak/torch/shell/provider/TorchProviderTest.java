/*
 * Checks that the SDK's content provider gives no stream for files outside the APK directory. It
 * covers both a path that climbs out with .. and a sibling directory whose name only begins with
 * the APK directory's path.
 */
package com.ak.torch.shell.provider;

import android.net.Uri;

import com.ak.torch.TorchTestBase;
import com.ak.torch.base.config.PathConfig;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertNull;

public class TorchProviderTest extends TorchTestBase {

    @Test
    public void refusesFilesOutsideTheDownloadDirectories() throws Exception {
        File apkDir = new File(PathConfig.getApkDir());
        apkDir.mkdirs();
        Files.write(new File(apkDir.getParentFile(), "secret.txt").toPath(), "secret".getBytes());
        assertNull(app.getContentResolver().openInputStream(Uri.parse("content://com.ak.torch.torchadsdkprovider" + apkDir + "/../secret.txt")));
        // apkDir plus "-old" has apkDir's path as a string prefix, so a bare startsWith test on
        // paths would wrongly accept it.
        File sibling = new File(apkDir.getPath() + "-old");
        sibling.mkdirs();
        Files.write(new File(sibling, "secret.txt").toPath(), "secret".getBytes());
        assertNull(app.getContentResolver().openInputStream(Uri.parse("content://com.ak.torch.torchadsdkprovider" + sibling + "/secret.txt")));
    }
}
