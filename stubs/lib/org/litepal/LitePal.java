// Stand-in for LitePal (org.litepal.LitePal): entry point of the model store on the app's SQLite
// database (see org.litepal.crud.LitePalStore). BaseApp calls initialize(Context) once.
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalStore;
import org.litepal.crud.LitePalSupport;

import java.util.Collection;
import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        LitePalStore.initialize(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return new FluentQuery().count(modelClass);
    }

    public static void saveAll(Collection<? extends LitePalSupport> models) {
        LitePalStore.saveAll(models);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.deleteAll(modelClass, conditions);
    }
}
