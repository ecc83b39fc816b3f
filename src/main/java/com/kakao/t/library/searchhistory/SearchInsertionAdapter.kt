/*
 * Binds a SearchEntity into an INSERT OR REPLACE on search_history, so a row that conflicts with
 * an existing key overwrites it rather than failing. The nine placeholders are filled in column
 * order, and subtitle and flag are bound as SQL NULL when absent.
 */
package com.kakao.t.library.searchhistory

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase

import androidx.sqlite.db.SupportSQLiteStatement

class SearchInsertionAdapter(db: RoomDatabase) : EntityInsertionAdapter<SearchEntity>(db) {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `search_history` (`product`,`target`,`selected_at`,`type`,`id`,`title`,`subtitle`,`flag`,`location`) VALUES (?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SupportSQLiteStatement, entity: SearchEntity) {
    statement.bindString(1, entity.product)
    statement.bindString(2, entity.target)
    // selected_at goes in as an integer, the value the DAO's reads sort on in descending order.
    statement.bindLong(3, entity.selected_at)
    statement.bindString(4, entity.type)
    statement.bindString(5, entity.id)
    statement.bindString(6, entity.title)
    val subtitle: String? = entity.subtitle
    if (subtitle == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, subtitle)
    }
    val flag: String? = entity.flag
    if (flag == null) {
      statement.bindNull(8)
    } else {
      statement.bindString(8, flag)
    }
    statement.bindString(9, entity.location)
  }
}
