package com.velrerel.call;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** Base of the tests' stand-ins for the system's providers: they answer queries; writes change nothing. */
public abstract class QueryOnlyProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
