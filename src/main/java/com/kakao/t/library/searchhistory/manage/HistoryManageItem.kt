package com.kakao.t.library.searchhistory.manage

/**
 * A row of the history management list.
 */
interface HistoryManageItem {
    fun isSameItem(item: HistoryManageItem): Boolean
}
