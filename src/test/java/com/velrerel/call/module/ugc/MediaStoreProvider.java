package com.velrerel.call.module.ugc;

import com.velrerel.call.QueryOnlyProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the tests (authority "media"): rows put in with insert, listed by
 * query (newest date_added first), and a file behind each row for openFile.
 */
public class MediaStoreProvider extends QueryOnlyProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    /** Registers a fresh store with the test application's content resolver. */
    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** A device video as the system's scanner would have listed it. */
    public void addVideo(File file, String title, int durationMs, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.WIDTH, 720);
        values.put(MediaStore.Video.Media.HEIGHT, 1280);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public List<ContentValues> rows() {
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> matching = new ArrayList<>();
        for (ContentValues row : rows) {
            if (uri.getPath().startsWith(row.getAsString("_table"))) {
                matching.add(row);
            }
        }
        if (sortOrder != null && sortOrder.endsWith("DESC")) {
            matching.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.MediaColumns.DATE_ADDED),
                    a.getAsLong(MediaStore.MediaColumns.DATE_ADDED)));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : matching) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = row(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_table", uri.getPath());
        row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /** The file behind a row: its DATA path, or one kept for it in the cache. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = row(uri);
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = row.containsKey(MediaStore.MediaColumns.DATA)
                ? new File(row.getAsString(MediaStore.MediaColumns.DATA))
                : new File(getContext().getCacheDir(), "media-" + row.getAsInteger(MediaStore.MediaColumns._ID));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    public ContentValues row(Uri uri) {
        try {
            long id = ContentUris.parseId(uri);
            return id >= 1 && id <= rows.size() ? rows.get((int) id - 1) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
