/*
 * Hands out a new SQLiteDatabase.OpenParams builder on each call, for the caller to configure on
 * its own.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

public final class SqliteOpenParams {
    public static SQLiteDatabase.OpenParams.Builder openParamsBuilder() {
        return new SQLiteDatabase.OpenParams.Builder();
    }
}
