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

    /** Inserts the row; a row whose key is already there is left as it is, and -1 is returned. */
    public long insertOrThrowIgnore(DbEntity entity) {
        try {
            return getDB().insertOrThrow(tableName, null, entity.toInsertContentValues());
        } catch (android.database.SQLException e) {
            return -1L;
        }
    }

    /** Updates the row with the entity's key, or inserts it when there is none. */
    public void insertOrUpdate(DbEntity entity) {
        int updated = getDB().update(tableName, entity.toUpdateContentValues(),
                getPrimaryColumnName() + " = ?", new String[]{entity.getPrimaryKey()});
        if (updated == 0) {
            insertOrReplace(entity);
        }
    }

    /** Deletes the rows whose key is one of the given ones. */
    public void delete(String... primaryKeys) {
        if (primaryKeys == null || primaryKeys.length == 0) return;
        StringBuilder where = new StringBuilder(getPrimaryColumnName()).append(" IN (");
        for (int i = 0; i < primaryKeys.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        getDB().delete(tableName, where.append(")").toString(), primaryKeys);
    }

    public void deleteAll() {
        getDB().delete(tableName, null, null);
    }
}
