// Stand-in for LitePal (object-relational mapping on Android's SQLite; own code, no LitePal source):
// one table per model class named after the class, one column per field (strings TEXT, whole numbers and
// booleans INTEGER, decimals REAL, lists of strings as a JSON text), an "id" INTEGER PRIMARY KEY that is
// copied into the model's own "id" field. Tables and missing columns are made on first use.
// Values always go to SQLite as parameters; conditions are the callers' own SQL with "?" placeholders.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class LitePalStore {

    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<String> sReadyTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();

    private LitePalStore() {
    }

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            if (sContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made per model class on first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    // ---- mapping ----

    private static String tableName(Class<?> cls) {
        return cls.getSimpleName().toLowerCase(Locale.US);
    }

    private static boolean isIdField(Field field) {
        return ID.equalsIgnoreCase(field.getName()) || "_id".equalsIgnoreCase(field.getName());
    }

    /** The stored fields of a model class: its own and its superclasses' up to LitePalSupport. */
    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> fields = sFields.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || columnType(field) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            sFields.put(cls, fields);
        }
        return fields;
    }

    private static String columnType(Field field) {
        Class<?> t = field.getType();
        if (t == String.class || isStringList(field)) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isStringList(Field field) {
        if (!List.class.isAssignableFrom(field.getType())) {
            return false;
        }
        Type g = field.getGenericType();
        return g instanceof ParameterizedType
                && ((ParameterizedType) g).getActualTypeArguments()[0] == String.class;
    }

    /** Makes the class's table, or adds the columns it lacks. */
    static synchronized String ensureTable(SQLiteDatabase db, Class<?> cls) {
        String table = tableName(cls);
        if (sReadyTables.contains(table)) {
            return table;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.US));
            }
        } finally {
            c.close();
        }
        for (Field field : fields(cls)) {
            if (!isIdField(field) && !existing.contains(field.getName().toLowerCase(Locale.US))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + columnType(field));
            }
        }
        sReadyTables.add(table);
        return table;
    }

    private static ContentValues values(LitePalSupport model, boolean onlyNonDefault) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                if (isIdField(field)) {
                    continue;
                }
                Object v = field.get(model);
                if (onlyNonDefault && isDefault(v)) {
                    continue;
                }
                String key = field.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof List) {
                    values.put(key, new JSONArray((List<?>) v).toString());
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) {
                    values.put(key, ((Number) v).longValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).doubleValue());
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean isDefault(Object v) {
        if (v == null) {
            return true;
        }
        if (v instanceof Boolean) {
            return !(Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() == 0d;
        }
        return false;
    }

    private static void setId(LitePalSupport model, long id) {
        model.baseObjId = id;
        try {
            for (Field field : fields(model.getClass())) {
                if (isIdField(field)) {
                    Class<?> t = field.getType();
                    if (t == int.class || t == Integer.class) {
                        field.set(model, (int) id);
                    } else if (t == long.class || t == Long.class) {
                        field.set(model, id);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- writing ----

    static void save(LitePalSupport model) {
        SQLiteDatabase db = getDatabase();
        String table = ensureTable(db, model.getClass());
        ContentValues values = values(model, false);
        if (model.isSaved()) {
            db.update(table, values, ID + " = ?", new String[]{String.valueOf(model.baseObjId)});
        } else {
            long id = db.insertOrThrow(table, null, values);
            setId(model, id);
        }
    }

    static int update(LitePalSupport model, long id) {
        ContentValues values = values(model, true);
        if (values.size() == 0) {
            return 0;
        }
        SQLiteDatabase db = getDatabase();
        String table = ensureTable(db, model.getClass());
        return db.update(table, values, ID + " = ?", new String[]{String.valueOf(id)});
    }

    static int delete(LitePalSupport model) {
        if (!model.isSaved()) {
            return 0;
        }
        SQLiteDatabase db = getDatabase();
        String table = ensureTable(db, model.getClass());
        int rows = db.delete(table, ID + " = ?", new String[]{String.valueOf(model.baseObjId)});
        model.baseObjId = 0;
        return rows;
    }

    public static void saveAll(Collection<? extends LitePalSupport> models) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (LitePalSupport model : models) {
                save(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** conditions: a WHERE clause with "?" placeholders, then its values; none deletes every row. */
    public static int deleteAll(Class<?> cls, String... conditions) {
        SQLiteDatabase db = getDatabase();
        String table = ensureTable(db, cls);
        return db.delete(table, where(conditions), whereArgs(conditions));
    }

    // ---- reading ----

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static int count(Class<?> cls, String[] conditions) {
        SQLiteDatabase db = getDatabase();
        String table = ensureTable(db, cls);
        String where = where(conditions);
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where),
                whereArgs(conditions));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Rows of cls as objects. columns: the columns to load (null = all; id is always loaded),
     * conditions: WHERE clause and its values, orderBy / limit as in SQL (null = none).
     */
    public static <T> List<T> find(Class<T> cls, String[] columns, String[] conditions, String orderBy,
                                   String limit) {
        SQLiteDatabase db = getDatabase();
        String table = ensureTable(db, cls);
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null || columns.length == 0) {
            sql.append('*');
        } else {
            sql.append(ID);
            for (String column : columns) {
                if (!ID.equalsIgnoreCase(column)) {
                    sql.append(", ").append(column);
                }
            }
        }
        sql.append(" FROM ").append(table);
        String where = where(conditions);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        sql.append(" ORDER BY ").append(orderBy == null ? ID : orderBy);
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> result = new ArrayList<>();
        Cursor c = db.rawQuery(sql.toString(), whereArgs(conditions));
        try {
            while (c.moveToNext()) {
                result.add(fromRow(cls, c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    private static <T> T fromRow(Class<T> cls, Cursor c) {
        T obj = newInstance(cls);
        try {
            for (Field field : fields(cls)) {
                int index = c.getColumnIndex(isIdField(field) ? ID : field.getName());
                if (index < 0 || c.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == String.class) {
                    field.set(obj, c.getString(index));
                } else if (List.class.isAssignableFrom(t)) {
                    JSONArray array = new JSONArray(c.getString(index));
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.isNull(i) ? null : array.getString(i));
                    }
                    field.set(obj, list);
                } else if (t == int.class || t == Integer.class) {
                    field.set(obj, c.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(obj, c.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(obj, c.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(obj, (byte) c.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(obj, c.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(obj, c.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(obj, c.getDouble(index));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        if (obj instanceof LitePalSupport) {
            ((LitePalSupport) obj).baseObjId = c.getLong(c.getColumnIndex(ID));
        }
        return obj;
    }

    /** Through the no-argument constructor, or else the shortest one with default arguments. */
    private static <T> T newInstance(Class<T> cls) {
        Constructor<?> best = null;
        for (Constructor<?> ctor : cls.getDeclaredConstructors()) {
            if (best == null || ctor.getParameterTypes().length < best.getParameterTypes().length) {
                best = ctor;
            }
        }
        if (best == null) {
            throw new IllegalStateException("no constructor in " + cls);
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
        }
        try {
            best.setAccessible(true);
            return cls.cast(best.newInstance(args));
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + cls, e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return '\0';
        }
        if (t == long.class) {
            return 0L;
        }
        if (t == float.class) {
            return 0f;
        }
        if (t == double.class) {
            return 0d;
        }
        if (t == short.class) {
            return (short) 0;
        }
        if (t == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
