package app.db2;

import android.content.ContentValues;

/** A row of one of the saved-destination tables: its values for an insert and for an update, and its key. */
public interface DbEntity {
    ContentValues toInsertContentValues();

    ContentValues toUpdateContentValues();

    String getPrimaryKey();
}
