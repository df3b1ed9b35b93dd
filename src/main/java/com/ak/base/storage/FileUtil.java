/*
 * Small file helpers: creating files with their parents, moving a file with a copy fallback,
 * reading and writing whole UTF-8 strings, and checking a file against an expected MD5 through
 * HashUtil.
 */
package com.ak.base.storage;

import android.text.TextUtils;

import com.ak.base.crypto.HashUtil;
import com.ak.base.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {

    public static boolean canCreate(File dir) {
        // True only when the directory exists or was just created and is writable; null gives
        // false.
        return dir != null && (dir.exists() || dir.mkdirs()) && dir.canWrite();
    }

    public static void createFile(File f) throws IOException {
        createParent(f);
        // The result is ignored, so an existing file is left as is without error.
        f.createNewFile();
    }

    private static void createParent(File f) {
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static boolean renameFile(File from, File to) {
        if (to.exists()) {
            // The target is removed first because renameTo can fail when it exists.
            to.delete();
        }
        if (from.renameTo(to)) {
            return true;
        }
        // When renameTo fails, for example across file systems, the data is copied and the source
        // deleted.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            StreamUtils.copy(in, out);
        } catch (IOException e) {
            Logger2.logDevError(e);
            // A failed copy removes the partial target, keeps the source and returns false.
            to.delete();
            return false;
        } finally {
            StreamUtils.closeQuietly(in, out);
        }
        from.delete();
        return true;
    }

    public static String readString(File f) throws IOException {
        if (!f.exists()) {
            // A missing file reads as an empty string instead of throwing.
            return "";
        }
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    public static String read(File f) throws IOException {
        return readString(f);
    }

    public static void writeString(File f, String s) throws IOException {
        createParent(f);
        // Replaces any existing content; parent directories are created first.
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    public static void write(File f, String s) throws IOException {
        writeString(f, s);
    }

    public static boolean exists(File f) {
        return f != null && f.exists();
    }

    public static boolean delete(File f) {
        return f != null && f.delete();
    }

    public static boolean checkMd5(File f, String md5) {
        if (TextUtils.isEmpty(md5)) {
            // No expected hash means there is nothing to check, so the result is true.
            return true;
        }
        if (!exists(f)) {
            return false;
        }
        try {
            // Compared ignoring case, since HashUtil yields lowercase hex and the expected value
            // may be uppercase.
            return HashUtil.md5(f).equalsIgnoreCase(md5);
        } catch (IOException e) {
            Logger2.logDevError(e);
            return false;
        }
    }
}
