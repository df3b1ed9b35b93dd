/*
 * Base for caches that store one JSON file per object, wrapped as {"v": version, "d": data}.
 * Subclasses convert between objects and JSON, choose the directory and file names, and supply the
 * version. A stored version that differs makes the file read as absent. getDirectory is joined to
 * names by plain concatenation, so it has to end with a separator.
 */
package com.ak.base.storage;

import com.ak.base.log.Logger2;

import java.io.File;

import org.json.JSONObject;

public abstract class FileCache {

    protected abstract Object wrap(JSONObject json);

    protected abstract JSONObject unwrap(Object o);

    protected abstract String getFileNameFor(Object o);

    protected abstract int getVersion();

    protected abstract String getDirectory();

    protected abstract String getFileName();

    protected Object readCache(String name) {
        try {
            File file = new File(getDirectory() + name);
            if (!file.exists()) {
                return null;
            }
            JSONObject json = new JSONObject(FileUtil.readString(file));
            // A missing v reads as -1. E.g. a file written with version 2 is ignored once
            // getVersion returns 3, and it stays on disk.
            if (json.optInt("v", -1) != getVersion()) {
                return null;
            }
            JSONObject data = json.optJSONObject("d");
            // A file without a d object also reads as a miss.
            return data == null ? null : wrap(data);
        } catch (Throwable e) {
            // Parse or I/O errors are logged and treated as a miss.
            Logger2.logDevError(e);
            return null;
        }
    }

    protected void writeCache(Object o) {
        try {
            new File(getDirectory()).mkdirs();
            JSONObject json = new JSONObject();
            json.put("v", getVersion());
            json.put("d", unwrap(o));
            // The file is named by getFileNameFor(o), so readCache must be passed that same name
            // to find it.
            FileUtil.writeString(new File(getDirectory() + getFileNameFor(o)), json.toString());
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
    }

    protected void deleteCache(Object o) {
        // The delete result is ignored, so a missing file is not an error.
        new File(getDirectory() + getFileNameFor(o)).delete();
    }
}
