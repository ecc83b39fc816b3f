package com.kakao.t.library.core.model

/**
 * A place about to be saved as a favourite; poiId is set only for a place (not an address).
 */
data class NewFavoritePlace(
    val location: Location,
    val title: String,
    val address: String,
    val zipCode: String?,
    val poiId: String?,
)
