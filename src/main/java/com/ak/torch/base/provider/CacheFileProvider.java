/*
 * Read-only content provider that hands out file descriptors by path. openFile decodes the URI,
 * resolves its path and opens the file only when its canonical path lies under one of three
 * configured directories. Query, type, insert, delete and update do nothing and return null or 0.
 */
package com.ak.torch.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.Logger2;
import com.ak.torch.base.config.PathConfig;

import java.io.File;

public final class CacheFileProvider extends ContentProvider
{
    @Override
    public final boolean onCreate()
    {
        return true;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder)
    {
        return null;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri)
    {
        return null;
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues values)
    {
        return null;
    }

    @Override
    public final int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs)
    {
        return 0;
    }

    @Nullable
    @Override
    public final ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode)
    {
        try
        {
            Logger2.logWarn("Provider open uri: " + uri);
            // The whole URI string is decoded and then parsed again, so percent-escapes in the
            // path, such as %20, become literal characters before the File is built.
            final String url = Uri.decode(uri.toString());
            final Uri realUri = Uri.parse(url);
            // Only the path part is used; the scheme and authority are ignored. A URI with no path
            // makes this throw, and the catch below then returns null.
            final File realFile = new File(realUri.getPath());
            if (realFile.exists())
            {
                // The canonical path resolves "." and ".." segments and symbolic links. Each
                // allowed directory is canonicalized the same way and given a trailing separator,
                // so indexOf(...) == 0 acts as a prefix test and rejects a sibling such as
                // /x/apk2/f when the directory is /x/apk.
                final String canonicalPath = realFile.getCanonicalPath();
                // only serve files inside the allowed directories
                if (canonicalPath.indexOf(new File(PathConfig.getApkDir()).getCanonicalPath() + File.separator) == 0 || canonicalPath.indexOf(new File(PathConfig.getExternalApkDir()).getCanonicalPath() + File.separator) == 0 || canonicalPath.indexOf(new File(PathConfig.getPrecacheDir()).getCanonicalPath() + File.separator) == 0)
                {
                    // The requested mode is ignored; the descriptor is always read-only.
                    return ParcelFileDescriptor.open(realFile, ParcelFileDescriptor.MODE_READ_ONLY);
                } else
                {
                    Logger2.logWarn("Provider bad canonical path: " + canonicalPath);
                }
            } else
            {
                Logger2.logWarn("Provider file not exists: " + realFile);
            }
        } catch (Throwable throwable)
        {
            // Any failure, including an IOException from canonicalization, is logged and falls
            // through to a null result.
            Logger2.logDevError(throwable);
        }

        return null;
    }
}
