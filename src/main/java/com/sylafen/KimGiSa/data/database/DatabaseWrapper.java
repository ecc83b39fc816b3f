package com.sylafen.KimGiSa.data.database;

import android.database.sqlite.SQLiteDatabase;

/** The app database as the SDK module uses it. */
public interface DatabaseWrapper {
    SQLiteDatabase getWritableDatabase();

    SQLiteDatabase getReadableDatabase();
}
