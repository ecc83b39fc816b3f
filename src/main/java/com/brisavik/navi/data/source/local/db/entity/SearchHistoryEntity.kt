package com.brisavik.navi.data.source.local.db.entity

data class SearchHistoryEntity(
    val title: String,
    val id: String?,
    val searchTime: Long
) : Comparable<SearchHistoryEntity> {

    companion object {
        /**
         * A keyword-only entry has a null id and is stamped with the current time.
         */
        fun from(keyword: String): SearchHistoryEntity {
            return SearchHistoryEntity(keyword, null, System.currentTimeMillis())
        }
    }

    // Orders the most recent search first
    override fun compareTo(other: SearchHistoryEntity): Int {
        // searchTime 2000 against 1000 gives -1, so 2000 sorts first; equal times give 0.
        return other.searchTime.compareTo(searchTime)
    }
}
