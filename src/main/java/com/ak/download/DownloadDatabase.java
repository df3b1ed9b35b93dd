/*
 * Persists CacheFileInfo records in a SQLite table keyed by a unique download key, mapping each
 * field to its own column in both directions. Every public operation is synchronized on the
 * instance and turns any Throwable into a logged false or null, so callers learn of failure only
 * through the return value. Database and table names come from static fields that init replaces,
 * and the schema is created on first open with no upgrade steps.
 */
package com.ak.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger2;
import com.ak.download.bean.CacheFileInfo;

public final class DownloadDatabase {

    public static final String TASK_TYPE = "torch";

    private static String dbName = "AKTorchDownload.db";
    private static String tableName = "AKTorchDownload";

    /**
     * Call before constructing an instance: the constructor captures the table name for onCreate,
     * while the CRUD methods read the static field on each call, so a later init makes them
     * address a different table than the one created.
     */
    public static void init(String name, String table) {
        dbName = name;
        tableName = table;
    }

    private final SQLiteOpenHelper helper;

    public DownloadDatabase() {
        final String table = tableName;
        helper = new SQLiteOpenHelper(AppContext.getContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE constraint on key is what makes insert fail for a second record with
                // the same key.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (task_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, url TEXT,"
                        + " base_url TEXT, grp TEXT, directory TEXT, file_name TEXT, package_name TEXT, version TEXT, tag TEXT,"
                        + " extra TEXT, md5 TEXT, size INTEGER, status INTEGER, start_time INTEGER, end_time INTEGER)");
            }

            // Version stays 1 and this does nothing, so a changed column list never reaches a
            // database that already has the table.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized boolean insert(CacheFileInfo info) {
        try {
            // task_id is absent from the values, so SQLite assigns it; a duplicate key makes
            // insert return -1, reported as false.
            return helper.getWritableDatabase().insert(tableName, null, toValues(info)) != -1;
        } catch (Throwable e) {
            Logger2.logDevError(e);
            return false;
        }
    }

    public synchronized boolean update(CacheFileInfo info) {
        try {
            // Matches by key and reports true only when at least one row changed; a missing key
            // gives false, not an insert.
            return helper.getWritableDatabase().update(tableName, toValues(info), "key=?", new String[]{info.getKey()}) > 0;
        } catch (Throwable e) {
            Logger2.logDevError(e);
            return false;
        }
    }

    public synchronized CacheFileInfo query(String selection, String[] args) {
        Cursor c = null;
        try {
            // Limit "1" means only the first match is read, in default row order since no orderBy
            // is passed.
            c = helper.getReadableDatabase().query(tableName, null, selection, args, null, null, null, "1");
            if (!c.moveToFirst()) {
                return null;
            }
            // Columns are looked up by name, so a missing column throws and the catch returns
            // null.
            return new CacheFileInfo().setTaskId(c.getInt(c.getColumnIndexOrThrow("task_id")))
                    .setKey(c.getString(c.getColumnIndexOrThrow("key")))
                    .setUrl(c.getString(c.getColumnIndexOrThrow("url")))
                    .setBaseUrl(c.getString(c.getColumnIndexOrThrow("base_url")))
                    .setGroup(c.getString(c.getColumnIndexOrThrow("grp")))
                    .setDirectory(c.getString(c.getColumnIndexOrThrow("directory")))
                    .setFileName(c.getString(c.getColumnIndexOrThrow("file_name")))
                    .setPackageName(c.getString(c.getColumnIndexOrThrow("package_name")))
                    .setVersion(c.getString(c.getColumnIndexOrThrow("version")))
                    .setTag(c.getString(c.getColumnIndexOrThrow("tag")))
                    .setExtra(c.getString(c.getColumnIndexOrThrow("extra")))
                    .setMd5(c.getString(c.getColumnIndexOrThrow("md5")))
                    .setSize(c.getLong(c.getColumnIndexOrThrow("size")))
                    .setStatus(c.getInt(c.getColumnIndexOrThrow("status")))
                    .setStartTime(c.getLong(c.getColumnIndexOrThrow("start_time")))
                    .setEndTime(c.getLong(c.getColumnIndexOrThrow("end_time")));
        } catch (Throwable e) {
            Logger2.logDevError(e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized boolean deleteByKey(String key) {
        try {
            return helper.getWritableDatabase().delete(tableName, "key=?", new String[]{key}) > 0;
        } catch (Throwable e) {
            Logger2.logDevError(e);
            return false;
        }
    }

    /**
     * Getters return empty strings for null fields, so stored text columns hold "" rather than
     * NULL.
     */
    private static ContentValues toValues(CacheFileInfo info) {
        ContentValues values = new ContentValues();
        values.put("key", info.getKey());
        values.put("url", info.getUrl());
        values.put("base_url", info.getBaseUrl());
        values.put("grp", info.getGroup());
        values.put("directory", info.getDirectory());
        values.put("file_name", info.getFileName());
        values.put("package_name", info.getPackageName());
        values.put("version", info.getVersion());
        values.put("tag", info.getTag());
        values.put("extra", info.getExtra());
        values.put("md5", info.getMd5());
        values.put("size", info.getSize());
        values.put("status", info.getStatus());
        values.put("start_time", info.getStartTime());
        values.put("end_time", info.getEndTime());
        return values;
    }
}
