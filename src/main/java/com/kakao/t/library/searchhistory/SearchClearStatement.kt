/*
 * Holds the reusable statement that deletes every row of search_history.
 */
package com.kakao.t.library.searchhistory

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class SearchClearStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "DELETE FROM search_history"
}
