/*
 * Builds the DELETE that removes search_history rows matching an entity's product, type and id;
 * the entity's other fields are ignored, so a changed title still matches.
 */
package com.kakao.t.library.searchhistory

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase

import androidx.sqlite.db.SupportSQLiteStatement

class SearchDeletionAdapter(db: RoomDatabase) : EntityDeletionOrUpdateAdapter<SearchEntity>(db) {
  protected override fun createQuery(): String =
      "DELETE FROM `search_history` WHERE `product` = ? AND `type` = ? AND `id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: SearchEntity) {
    statement.bindString(1, entity.product)
    statement.bindString(2, entity.type)
    statement.bindString(3, entity.id)
  }
}
