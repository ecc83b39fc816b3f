package com.sylafen.KimGiSa.data.db;

import android.content.ContentValues;

/** A row of a table: its values for an insert and for an update, and its key. */
public interface DbEntity<T> {
    ContentValues toInsertContentValues();

    ContentValues toUpdateContentValues();

    String getPrimaryKey();
}
