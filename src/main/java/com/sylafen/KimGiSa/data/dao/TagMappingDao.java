package com.sylafen.KimGiSa.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/** Which destination carries which tag: one row a (destination, tag) pair. */
public final class TagMappingDao extends BaseDao<String[]> {
    public static final String TABLE_NAME = "T_TAG_MAPPING";
    public static final String COLUMN_DESTINATION_ID = "DESTINATION_ID";
    public static final String COLUMN_TAG_NAME = "TAG_NAME";

    private static TagMappingDao instance;

    public static synchronized TagMappingDao getInstance() {
        if (instance == null) instance = new TagMappingDao();
        return instance;
    }

    private TagMappingDao() {
        super(TABLE_NAME);
    }

    @Override
    public String getPrimaryColumnName() {
        return COLUMN_DESTINATION_ID;
    }

    @Override
    public String[] populateObject(Cursor cursor) {
        return new String[]{cursor.getString(cursor.getColumnIndex(COLUMN_DESTINATION_ID)), cursor.getString(cursor.getColumnIndex(COLUMN_TAG_NAME))};
    }

    public void registTagMappings(String destinationId, String[] tags) {
        if (destinationId == null || tags == null) return;
        SQLiteDatabase db = getDB();
        for (String tag : tags) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_DESTINATION_ID, destinationId);
            values.put(COLUMN_TAG_NAME, tag);
            db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public void deleteTagWhereDestinationId(String destinationId) {
        delete(destinationId);
    }

    public void deleteTagWhereDestinationId(ArrayList<String> destinationIds) {
        delete(destinationIds.toArray(new String[destinationIds.size()]));
    }

    public void deleteTagMapping(String destinationId, String tagName) {
        getDB().delete(tableName, COLUMN_DESTINATION_ID + " = ? AND " + COLUMN_TAG_NAME + " = ?", new String[]{destinationId, tagName});
    }
}
