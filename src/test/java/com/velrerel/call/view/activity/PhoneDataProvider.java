package com.velrerel.call.view.activity;

import com.velrerel.call.QueryOnlyProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test fixture: the phone's contacts and call log as Robolectric content providers. Rows are
 * column-value maps; a query returns the asked columns of every row, in the order added.
 */
public class PhoneDataProvider extends QueryOnlyProvider {

    static final List<Map<String, Object>> contacts = new ArrayList<>();
    static final List<Map<String, Object>> calls = new ArrayList<>();

    /** Registers both providers and empties them. */
    static void install() {
        contacts.clear();
        calls.clear();
        Robolectric.setupContentProvider(PhoneDataProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneDataProvider.class, CallLog.AUTHORITY);
    }

    static void addContact(long id, String name, String number) {
        Map<String, Object> row = new HashMap<>();
        row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        contacts.add(row);
    }

    /** Add newest first: the app asks for "date DESC". */
    static void addCall(String number, String cachedName, long date) {
        Map<String, Object> row = new HashMap<>();
        row.put(CallLog.Calls.NUMBER, number);
        row.put(CallLog.Calls.CACHED_NAME, cachedName);
        row.put(CallLog.Calls.DATE, date);
        row.put(CallLog.Calls.GEOCODED_LOCATION, "");
        calls.add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = CallLog.AUTHORITY.equals(uri.getAuthority()) ? calls : contacts;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }
}
