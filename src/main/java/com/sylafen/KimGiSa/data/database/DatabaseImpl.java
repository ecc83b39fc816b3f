package com.sylafen.KimGiSa.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylafen.KimGiSa.application.GlobalApplication;

/**
 * The app database: favourite destinations, their tags and tag mappings, the destination
 * history and the search history.
 */
public class DatabaseImpl extends SQLiteOpenHelper implements DatabaseWrapper {
    private static final String DB_NAME = "kimgisa.db";
    private static final int DB_VERSION = 1;

    private static final String DESTINATION_COLUMNS =
            "DESTINATION_ID TEXT, GUIDE_ID INTEGER, POI_ORG TEXT, POI_NAME TEXT, ADDRESS TEXT, ROAD_ADDRESS TEXT, "
            + "TEL TEXT, X INTEGER, Y INTEGER, RP_FLAG TEXT, RP_COUNT INTEGER DEFAULT 0, IMAGE_URL TEXT, COLOR INTEGER, VISIT_DATE TEXT";

    private static volatile DatabaseImpl instance;

    public static DatabaseImpl getInstance() {
        if (instance == null) {
            synchronized (DatabaseImpl.class) {
                if (instance == null) instance = new DatabaseImpl(GlobalApplication.getContext());
            }
        }
        return instance;
    }

    public DatabaseImpl(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE T_DESTINATION (" + DESTINATION_COLUMNS.replaceFirst("DESTINATION_ID TEXT", "DESTINATION_ID TEXT PRIMARY KEY") + ")");
        db.execSQL("CREATE TABLE T_DESTINATION_HISTORY (KEY TEXT PRIMARY KEY, " + DESTINATION_COLUMNS + ")");
        db.execSQL("CREATE TABLE T_TAG (TAG_NAME TEXT PRIMARY KEY, DATE TEXT)");
        db.execSQL("CREATE TABLE T_TAG_MAPPING (DESTINATION_ID TEXT, TAG_NAME TEXT, PRIMARY KEY (DESTINATION_ID, TAG_NAME))");
        db.execSQL("CREATE TABLE T_SEARCH_HISTORY (SEARCH_TERM TEXT PRIMARY KEY, DATE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
