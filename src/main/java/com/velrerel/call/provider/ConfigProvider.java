/*
 * Shares typed key/value settings through a content provider whose only working operations are
 * update, which writes a value into AppConfig, and insert, which reads one back. The static put
 * and get helpers pack a type code, key and value into ContentValues and send them through the
 * app's ContentResolver to CONTENT_URI. Reads come back encoded as the text after the last slash
 * of the Uri that insert returns, and the caller parses that text. Each helper calls ensureClient
 * first; a failing resolver call makes a getter return its default and a putter only log.
 */
package com.velrerel.call.provider;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quatatec.ailaidian.BaseApp;

import app.shared.core.config.store.AppConfig;

public class ConfigProvider extends ContentProvider {

    /**
     * 对应 boolean 类型
     */
    public static final int TYPE_BOOLEAN = 1;
    /**
     * 对应 int 类型
     */
    public static final int TYPE_INT = 2;

    public static final int TYPE_LONG = 3;
    /**
     * 对应 String 类型
     */
    public static final int TYPE_STRING = 4;

    public static final Uri CONTENT_URI = Uri.parse("content://com.velrerel.call.provider.config");

    /**
     * Index where the value starts in a Uri returned by insert: the CONTENT_URI text plus one for
     * the slash that insert adds, so a substring at this index of the prefix followed by "/42"
     * gives "42".
     */
    public static final int URI_PREFIX_LENGTH = CONTENT_URI.toString().length()+1;

    public static String COLUMN_TYPE = "type";
    public static String COLUMN_KEY = "key";
    public static String COLUMN_VALUE = "value";

    public static boolean initialized = false;
    public static Object lock = new Object();
    public static ContentProviderClient client = null;

    /**
     * initialized and lock make the body run at most once per process, no matter how many helpers
     * call it or from which threads.
     */
    public static void ensureClient() {
        synchronized (lock) {
            if (initialized)
                return;
            // Marked before acquiring, so acquisition is attempted only once even if it returns
            // null.
            initialized = true;
            // Only API levels 9 to 10 and 16 to 18 get a held ContentProviderClient; on every
            // other level client stays null.
            if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 18 ||
                Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT <= 10)
                client = getResolver().acquireContentProviderClient(CONTENT_URI);
        }
    }

    /**
     * Resolves through the application context from BaseApp, so the static helpers need no Context
     * from their caller.
     */
    public static ContentResolver getResolver() {
        return BaseApp.getContext().getContentResolver();

    }

    @Override
    public boolean onCreate() {
        return true;
    }


    /**
     * Reads do not go through query, which returns null every time; the get helpers use insert
     * instead.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // the stored value is handed back as the part of the uri after the prefix
        int type= values.getAsInteger(COLUMN_TYPE);
        // result stays empty for an unknown type code, which gives a Uri that is just the prefix
        // and a trailing slash. A boolean becomes "true" or "false", and a number becomes its
        // decimal text.
        String result="";
        if (type == TYPE_BOOLEAN) {
            result = result + AppConfig.getBoolean(values.getAsString(COLUMN_KEY), values.getAsBoolean(COLUMN_VALUE));
        } else if (type == TYPE_STRING) {
            String value = AppConfig.getString(values.getAsString(COLUMN_KEY), values.getAsString(COLUMN_VALUE));
            // A null string is reported as a null Uri rather than as the text "null"; getString
            // turns that into its default, and hasKey into false.
            if (value == null) {
                return null;
            }
            result = result + value;
        } else if (type == TYPE_INT) {
            result = result + AppConfig.getInt(values.getAsString(COLUMN_KEY), values.getAsInteger(COLUMN_VALUE));
        } else if (type == TYPE_LONG) {
            result = result + AppConfig.getLong(values.getAsString(COLUMN_KEY), values.getAsLong(COLUMN_VALUE));
        }
        // Example: getInt asks for a key stored as 7, so this returns the CONTENT_URI text
        // followed by "/7".
        return Uri.parse(CONTENT_URI.toString()+"/"+result);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Writes use the same type dispatch as insert. The type column is unboxed to int, so it
        // must be present. An unknown type writes nothing, yet 1 is returned in every case.
        int type= values.getAsInteger(COLUMN_TYPE);
        if (type == TYPE_BOOLEAN) {
            AppConfig.putBoolean(values.getAsString(COLUMN_KEY), values.getAsBoolean(COLUMN_VALUE));
        } else if(type == TYPE_STRING){
            AppConfig.putString(values.getAsString(COLUMN_KEY), values.getAsString(COLUMN_VALUE));
        }else if(type == TYPE_INT){
            AppConfig.putInt(values.getAsString(COLUMN_KEY), values.getAsInteger(COLUMN_VALUE));
        }else if(type == TYPE_LONG){
            AppConfig.putLong(values.getAsString(COLUMN_KEY), values.getAsLong(COLUMN_VALUE));
        }
        return 1;
    }

    /**
     * Writes go through update. An IllegalStateException from the resolver is only logged, so the
     * caller gets no signal that the value was not stored.
     */
    public static void putBoolean(String key, boolean value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, TYPE_BOOLEAN);
        contentValues.put(COLUMN_KEY, key);
        contentValues.put(COLUMN_VALUE, value);
        ensureClient();
        try {
            getResolver().update(CONTENT_URI, contentValues, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasKey(String key){
        ensureClient();
        // asked as a string with no default: insert answers null only when the key was never stored
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, TYPE_STRING);
        contentValues.put(COLUMN_KEY, key);
        contentValues.putNull(COLUMN_VALUE);
        Uri res = null;
        try {
            res = getResolver().insert(CONTENT_URI, contentValues);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Resolver failures count as the key being absent.
            return false;
        } catch (ClassCastException e) {
            // stored under another type
            return true;
        }
        return res == null ? false : true;
    }

    public static void putLong(String key, long value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, TYPE_LONG);
        contentValues.put(COLUMN_KEY, key);
        contentValues.put(COLUMN_VALUE, value);
        ensureClient();
        try {
            getResolver().update(CONTENT_URI, contentValues, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads go through insert with the default as the value, so AppConfig supplies the default
     * when the key is missing.
     */
    public static long getLong(String key, long defValue){
        ensureClient();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, TYPE_LONG);
        contentValues.put(COLUMN_KEY, key);
        contentValues.put(COLUMN_VALUE,defValue);
        Uri res = null;
        try {
            res = getResolver().insert(CONTENT_URI, contentValues);
        } catch (IllegalArgumentException | IllegalStateException e) {
            return defValue;
        }
        String uriString = "";
        // A null Uri, or one no longer than the prefix because nothing follows the slash (as with
        // an unknown type), yields the default. uriString is assigned inside the condition and
        // used only for this length test.
        if(res == null || TextUtils.isEmpty(uriString = res.toString()) || uriString.length() <= URI_PREFIX_LENGTH){
            return defValue;
        }
        // Parses the text after the prefix; for example, a Uri ending in "/1700" gives 1700.
        return Long.valueOf(res.toString().substring(URI_PREFIX_LENGTH)).longValue();
    }

    public static void putInt(String key, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, TYPE_INT);
        contentValues.put(COLUMN_KEY, key);
        contentValues.put(COLUMN_VALUE, value);
        ensureClient();
        try {
            getResolver().update(CONTENT_URI, contentValues, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void putString(String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, TYPE_STRING);
        contentValues.put(COLUMN_KEY, key);
        contentValues.put(COLUMN_VALUE, value);
        ensureClient();
        try {
            getResolver().update(CONTENT_URI, contentValues, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    public static boolean getBoolean(String key, boolean defValue) {
        ensureClient();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, TYPE_BOOLEAN);
        contentValues.put(COLUMN_KEY, key);
        contentValues.put(COLUMN_VALUE, defValue);
        Uri res = null;
        try {
            res = getResolver().insert(CONTENT_URI, contentValues);
        } catch (IllegalArgumentException | IllegalStateException e) {
            return defValue;
        }
        // Boolean.valueOf gives true only for the text "true", ignoring case; any other text after
        // the prefix reads as false.
        return res == null ? defValue : Boolean.valueOf(res.toString().substring(URI_PREFIX_LENGTH)).booleanValue();
    }

    public static int getInt(String key, int defValue) {
        ensureClient();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, TYPE_INT);
        contentValues.put(COLUMN_KEY, key);
        contentValues.put(COLUMN_VALUE, defValue);
        Uri res = null;
        try {
            res = getResolver().insert(CONTENT_URI, contentValues);
        } catch (IllegalArgumentException | IllegalStateException e) {
            return defValue;
        }
        return res == null ? defValue : Integer.valueOf(res.toString().substring(URI_PREFIX_LENGTH)).intValue();
    }

    public static String getString(String key, String defValue) {
        ensureClient();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, TYPE_STRING);
        contentValues.put(COLUMN_KEY, key);
        contentValues.put(COLUMN_VALUE, defValue);
        Uri res = null;
        try {
            res = getResolver().insert(CONTENT_URI, contentValues);
        } catch (IllegalArgumentException | IllegalStateException e) {
            return defValue;
        }
        // A stored null has already come back as a null Uri, so the default is returned for it.
        return res == null ? defValue : String.valueOf(res.toString().substring(URI_PREFIX_LENGTH));
    }

}
