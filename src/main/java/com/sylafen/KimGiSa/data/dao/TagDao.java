package com.sylafen.KimGiSa.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylafen.KimGiSa.data.model.TagSuggestModel;
import com.sylafen.KimGiSa.util.DateUtil;

import java.util.ArrayList;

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

    /** The stored tags whose name contains the keyword, most used first, with their place counts. */
    public ArrayList<TagSuggestModel> getTagSuggestList(String keyword) {
        ArrayList<TagSuggestModel> result = new ArrayList<>();
        Cursor cursor = getDB().rawQuery("SELECT T." + COLUMN_TAG_NAME + ", COUNT(M." + TagMappingDao.COLUMN_DESTINATION_ID + ")"
                + " FROM " + TABLE_NAME + " T LEFT JOIN " + TagMappingDao.TABLE_NAME + " M ON T." + COLUMN_TAG_NAME + " = M." + TagMappingDao.COLUMN_TAG_NAME
                + " WHERE T." + COLUMN_TAG_NAME + " LIKE ? GROUP BY T." + COLUMN_TAG_NAME + " ORDER BY 2 DESC, 1 ASC",
                new String[]{"%" + keyword + "%"});
        try {
            while (cursor.moveToNext()) result.add(new TagSuggestModel(cursor.getString(0), cursor.getInt(1)));
        } finally {
            cursor.close();
        }
        return result;
    }
}
