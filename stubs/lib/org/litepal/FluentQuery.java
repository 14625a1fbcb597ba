// Stand-in for LitePal (org.litepal.FluentQuery): a query built by chained calls (where, select, order,
// limit) and run by find / count on a model class.
package org.litepal;

import org.litepal.crud.LitePalStore;

import java.util.List;

public class FluentQuery {

    String[] mColumns;
    String[] mConditions;
    String mOrderBy;
    String mLimit;

    public FluentQuery select(String... columns) {
        mColumns = columns;
        return this;
    }

    public FluentQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.find(modelClass, mColumns, mConditions, mOrderBy, mLimit);
    }

    public int count(Class<?> modelClass) {
        return LitePalStore.count(modelClass, mConditions);
    }
}
