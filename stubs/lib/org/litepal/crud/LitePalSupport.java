// Stand-in for LitePal (org.litepal.crud.LitePalSupport): base class of a model whose fields are kept in
// a table of the app's SQLite database (see LitePalStore): save(), update(id), delete().
package org.litepal.crud;

public class LitePalSupport {

    /** Row id of this object in its table; 0 while it is not saved. */
    long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts this object, or writes all its fields to its row when it is saved already. */
    public boolean save() {
        try {
            LitePalStore.save(this);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Writes the fields that hold a non-default value (not null / 0 / false) to the row with this id. */
    public int update(long id) {
        return LitePalStore.update(this, id);
    }

    public int delete() {
        return LitePalStore.delete(this);
    }
}
