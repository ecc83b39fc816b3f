package app.db2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.LocalDatabase;

/**
 * Base of the DAOs: one table of {@link LocalDatabase}, whose rows are keyed by the primary
 * column and read back by populateObject.
 */
public abstract class BaseDao<T> {
    protected final String tableName;

    protected BaseDao(String tableName) {
        this.tableName = tableName;
    }

    public abstract String getPrimaryColumnName();

    public abstract T populateObject(Cursor cursor);

    protected SQLiteDatabase getDB() {
        return LocalDatabase.getInstance().getWritableDatabase();
    }

    /** Inserts the row, replacing one with the same key. */
    public long insertOrReplace(DbEntity entity) {
        return getDB().insertWithOnConflict(tableName, null, entity.toInsertContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteAll() {
        getDB().delete(tableName, null, null);
    }
}
