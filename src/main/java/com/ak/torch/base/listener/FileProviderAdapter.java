/*
 * Turns a File into a Uri, so the host decides how files are exposed.
 */
package com.ak.torch.base.listener;

import android.net.Uri;

import java.io.File;

public interface FileProviderAdapter {
    Uri getUriForFile(File file);
}
