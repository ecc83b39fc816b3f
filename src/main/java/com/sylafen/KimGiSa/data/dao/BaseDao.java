package com.sylafen.KimGiSa.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylafen.KimGiSa.data.database.DatabaseImpl;
import com.sylafen.KimGiSa.data.db.DbEntity;

import java.util.ArrayList;

/**
 * Base of the DAOs: one table of the app database, whose rows are keyed by the primary column
 * and read back by populateObject.
 */
public abstract class BaseDao<T> {
    protected final String tableName;

    protected BaseDao(String tableName) {
        this.tableName = tableName;
    }

    public abstract String getPrimaryColumnName();

    public abstract T populateObject(Cursor cursor);

    protected SQLiteDatabase getDB() {
        return DatabaseImpl.getInstance().getWritableDatabase();
    }

    /** Inserts the row, replacing one with the same key. */
    public long insertOrReplace(DbEntity<?> entity) {
        return getDB().insertWithOnConflict(tableName, null, entity.toInsertContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Updates the row with the entity's key; returns the number of rows changed. */
    public int update(DbEntity<?> entity) {
        ContentValues values = entity.toUpdateContentValues();
        return getDB().update(tableName, values, getPrimaryColumnName() + " = ?", new String[]{entity.getPrimaryKey()});
    }

    public int delete(String key) {
        return getDB().delete(tableName, getPrimaryColumnName() + " = ?", new String[]{key});
    }

    public int delete(String[] keys) {
        int count = 0;
        SQLiteDatabase db = getDB();
        db.beginTransaction();
        try {
            for (String key : keys) count += db.delete(tableName, getPrimaryColumnName() + " = ?", new String[]{key});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public void deleteAll() {
        getDB().delete(tableName, null, null);
    }

    /** Every row, in the order of the given ORDER BY clause (null for table order). */
    protected ArrayList<T> selectAll(String orderBy) {
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = getDB().query(tableName, null, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) result.add(populateObject(cursor));
        } finally {
            cursor.close();
        }
        return result;
    }
}
