/*
 * Tracks cached resource files in a SQLite table whose rows hold a version, a resource type code
 * and a name hash, so KNCacheResourceManager can tell whether a file must be downloaded again.
 * existCacheRes looks rows up by hash, treats a matching type and version as a hit, and for a
 * matching type with another version deletes the file at the manager's cache path and then those
 * rows. Insert and delete calls add or remove rows. Each call stores the handle it opens in the
 * database field, and close() closes the last one stored.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNCacheResourceManager.KNCacheResourceType;
import com.kakao.DortaLorSDK.Util.FileUtils;

import java.util.ArrayList;

class CacheDbHelper extends SQLiteOpenHelper {

    final KNCacheResourceManager manager;
    private SQLiteDatabase database = null;

    public CacheDbHelper(KNCacheResourceManager cacheResourceManager, Context context, String databaseName) {

        // Schema version 1; raising it makes onUpgrade discard every cached row.
        super(context, databaseName, null, 1);

        this.manager = cacheResourceManager;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert; existCacheRes reads
        // columns by position, so this column order must stay as it is.
        sqLiteDatabase.execSQL("CREATE TABLE cache(" +
                " id INTEGER PRIMARY KEY, " +
                "version INTEGER, " +
                "type INTEGER," +
                "hash INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Rows are dropped rather than migrated; files already on disk are left where they are.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS cache");
        onCreate(sqLiteDatabase);

    }

    /**
     * The table has no uniqueness constraint, so calling this twice with the same values stores
     * two rows.
     */
    public void insertCacheRes(int version, KNCacheResourceType type, int hashVal) {
        database = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("version", version);
        value.put("type", type.getValue());
        value.put("hash", hashVal);
        database.insert("cache", null, value);
    }

    /**
     * Returns true only if some row with this hash and type has exactly this version. For example,
     * with a stored version of 3 and a request for 4, the file is deleted, the row is removed and
     * the result is false.
     */
    public boolean existCacheRes(int version, KNCacheResourceType type, int hashVal) {
        boolean isFound = false;
        ArrayList<Integer> idsToRemove = null;

        database = getReadableDatabase();
        String query = "SELECT * FROM cache WHERE hash = '" + hashVal + "'";
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            isFound = false;

            do {
                int itemId = cursor.getInt(0);
                int CacheVersion = cursor.getInt(1);
                int CacheType = cursor.getInt(2);

                // A row of another type can share the hash, so it is skipped rather than counted
                // as stale.
                if (type.getValue() != CacheType) // different type
                {
                } else if (version == CacheVersion)   // cache valid
                {
                    isFound = true;
                } else  // cache expired -> remove db and file
                {
                    FileUtils.deleteFileAtPath(manager.getCachePath(type, hashVal));

                    if (idsToRemove == null) {
                        idsToRemove = new ArrayList<Integer>();
                    }

                    idsToRemove.add(itemId);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Deletion waits until the cursor is closed, so rows are not removed while they are being
        // iterated.
        if (idsToRemove != null &&
                idsToRemove.size() > 0) {
            deleteCacheRes(idsToRemove);
        }

        return isFound;

    }

    /**
     * Issues one delete per id; an empty list deletes nothing.
     */
    public void deleteCacheRes(ArrayList<Integer> ids) {
        database = getWritableDatabase();

        for (int tId : ids) {
            database.delete("cache", "id=?", new String[]{Integer.toString(tId)});
        }
    }

    /**
     * Removes only rows that match all three values.
     */
    public void deleteCacheRes(int version, KNCacheResourceType type, int hashVal) {
        database = getWritableDatabase();

        database = getReadableDatabase();
        String query = "DELETE FROM cache WHERE hash = '" + hashVal + "' AND version = '" + version + "' AND type = '" + type.getValue() + "'";
        database.execSQL(query);
    }

    public void createTable() {

    }

    public void dropTable() {
        database = getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS cache");
        database.close();
    }

    /**
     * Closes only the handle most recently stored in database, and does not call the superclass
     * close.
     */
    @Override
    public void close() {
        if (database != null) {
            database.close();
        }
    }

}
