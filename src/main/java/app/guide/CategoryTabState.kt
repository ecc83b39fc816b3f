/*
 * Category tab items with current and previous selected indexes; both lookups return null for any
 * index outside items, such as -1.
 */
package app.guide

import app.search2.PlaceCategory

/**
 * 카테고리 탭 관리
 */
data class CategoryTabState(
    val items: List<PlaceCategory>,
    val selectedIndex: Int,
    val prevSelectedIndex: Int
) {
    companion object {
        val empty = CategoryTabState(listOf(), -1, -1)
    }

    fun getItemAt(index: Int): PlaceCategory? {
        return items.getOrNull(index)
    }

    fun getCurrent(): PlaceCategory? {
        return items.getOrNull(selectedIndex)
    }
}
