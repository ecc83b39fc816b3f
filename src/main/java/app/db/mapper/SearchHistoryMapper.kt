package app.db.mapper

import app.search2.SearchHistory
import com.brisavik.navi.data.source.local.db.entity.SearchHistoryEntity

/**
 * Converts between the stored search history rows and the search screens' history items. A stored
 * row is always a plain history entry; the item's place is not stored.
 */
object SearchHistoryMapper {
    fun toSearchHistory(entity: SearchHistoryEntity): SearchHistory =
        SearchHistory(
            name = entity.title,
            searchTime = entity.searchTime,
            id = entity.id,
            type = SearchHistory.SearchHistoryType.HISTORY
        )

    fun toEntity(item: SearchHistory): SearchHistoryEntity =
        SearchHistoryEntity(item.name, item.id, item.searchTime)
}
