package com.kakao.t.library.searchhistory.manage

/**
 * A search-history row of the management list; it can only be the same as another search-history
 * row.
 */
interface SearchHistoryManageItem : HistoryManageItem {
    override fun isSameItem(item: HistoryManageItem): Boolean =
        item is SearchHistoryManageItem && isSameItem(item)

    fun isSameItem(other: SearchHistoryManageItem): Boolean
}
