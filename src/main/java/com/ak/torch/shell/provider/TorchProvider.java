/*
 * Forwards every content provider operation (query, type lookup, insert, delete, update and file
 * opening) to a CacheFileProvider that is built on demand. Each operation first calls
 * initDelegate, then passes its arguments straight through, or returns null or 0 when no delegate
 * exists.
 */
package com.ak.torch.shell.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ak.torch.base.provider.CacheFileProvider;

import java.io.FileNotFoundException;

public class TorchProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Reports success without building the delegate, because construction is put off until an
        // operation arrives.
        return true;
    }

    private ContentProvider delegate;

    /**
     * Runs at the start of every operation and assigns a fresh CacheFileProvider each time. If the
     * constructor throws, delegate keeps whatever it held before; if onCreate throws, the new
     * instance has already been assigned and stays in place.
     */
    private void initDelegate() {
        try {
            delegate = new CacheFileProvider();
            delegate.onCreate();
        } catch (Throwable ignored) {
            // failures are ignored; callers check the delegate for null
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        initDelegate();
        // delegate stays null only until one construction gets past the constructor; until then
        // this call returns null.
        if (delegate != null) {
            return delegate.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        initDelegate();
        if (delegate != null) {
            return delegate.getType(uri);
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        initDelegate();
        if (delegate != null) {
            return delegate.insert(uri, values);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        initDelegate();
        if (delegate != null) {
            return delegate.delete(uri, selection, selectionArgs);
        }
        // delete and update fall back to 0 rows affected when no delegate exists.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        initDelegate();
        if (delegate != null) {
            return delegate.update(uri, values, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        initDelegate();
        if (delegate != null) {
            return delegate.openFile(uri, mode);
        }
        return null;
    }
}
