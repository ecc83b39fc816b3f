package com.sylafen.KimGiSa.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylafen.KimGiSa.util.DateUtil;

/** 태그 목록: the names of the tags in use. */
public final class TagDao extends BaseDao<String> {
    public static final String TABLE_NAME = "T_TAG";
    public static final String COLUMN_TAG_NAME = "TAG_NAME";

    private static TagDao instance;

    public static synchronized TagDao getInstance() {
        if (instance == null) instance = new TagDao();
        return instance;
    }

    private TagDao() {
        super(TABLE_NAME);
    }

    @Override
    public String getPrimaryColumnName() {
        return COLUMN_TAG_NAME;
    }

    @Override
    public String populateObject(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(COLUMN_TAG_NAME));
    }

    /** Adds the tags that are not stored yet. */
    public void addTagList(String[] tags) {
        SQLiteDatabase db = getDB();
        for (String tag : tags) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_TAG_NAME, tag);
            values.put("DATE", DateUtil.getDate());
            db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}
