/*
 * Keeps one JSON object per store, backed by a single file handled by FileCache. The object is
 * loaded lazily on first access, edited in memory by the put methods and written back only when
 * save is called. The file lives in the given directory, or the cache directory when none is
 * given. Its name is the one given, or one derived from the class name.
 */
package com.ak.base.storage;

import android.text.TextUtils;

import com.ak.base.log.Logger2;
import com.calteno.base.utils.PathUtils;

import java.io.File;

import org.json.JSONObject;

public class JsonStore extends FileCache {

    private final String name;
    private final String dirPath;
    private JSONObject json;

    public JsonStore(String path, String jsonFileName) {
        if (TextUtils.isEmpty(path)) {
            path = PathUtils.getCacheDir();
        }
        // Ensures a trailing separator so the directory and the file name can be joined directly.
        path = path.endsWith(File.separator) ? path : path + File.separator;
        this.dirPath = path;
        this.name = jsonFileName;
    }

    @Override
    protected final Object wrap(JSONObject json) {
        return json;
    }

    @Override
    protected final JSONObject unwrap(Object o) {
        return (JSONObject) o;
    }

    @Override
    protected final String getFileNameFor(Object object) {
        return resolveName();
    }

    private String resolveName() {
        if (TextUtils.isEmpty(name)) {
            // Example: a null or empty name gives jsonstore.
            return JsonStore.class.getSimpleName().toLowerCase();
        }
        return name;
    }

    @Override
    protected final int getVersion() {
        return 1;
    }

    @Override
    protected final String getDirectory() {
        return dirPath;
    }

    @Override
    protected final String getFileName() {
        return resolveName();
    }

    public final JSONObject getData() {
        if (json == null) {
            //取缓存
            json = (JSONObject) readCache(resolveName());
            // A null result from readCache starts an empty object, so getData does not return
            // null.
            if (json == null) {
                json = new JSONObject();
            }
        }
        return json;
    }

    //存储字符串
    public final void putString(String key, String value) {
        try {
            // The change stays in memory until save. A failure such as a null key is logged only
            // when debug logging is on.
            getData().put(key, value);
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
    }

    //存储长整形
    public final void putLong(String key, long value) {
        try {
            getData().put(key, value);
        } catch (Throwable e) {
            Logger2.logDevError(e);
        }
    }

    public final long getLong(String key) {
        // Missing or non-numeric keys read as 0.
        return getData().optLong(key, 0L);
    }

    public final synchronized void save() {
        super.writeCache(getData());
    }

    public final synchronized void delete() {
        super.deleteCache(getData());
        // Clearing the field makes the next getData reload from the cache or start empty.
        json = null;
    }

}
