package app.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Provides {@link SQLiteDatabase} instances for use by other components.
 */
public interface DatabaseProvider {

  /** Prefix for table names. */
  String TABLE_PREFIX = "ExoPlayer";

  /**
   * Returns a readable database.
   */
  SQLiteDatabase getReadableDatabase();

  /**
   * Returns a writable database.
   */
  SQLiteDatabase getWritableDatabase();

}
