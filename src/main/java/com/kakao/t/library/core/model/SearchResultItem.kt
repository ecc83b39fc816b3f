package com.kakao.t.library.core.model

/**
 * A row of a search result list that can be saved as a favourite.
 */
interface SearchResultItem {
    val title: String
    val subtitle: String?
    val location: Location
    val zipCode: String?
    val address: String

    fun toNewFavoritePlace(): NewFavoritePlace
}
