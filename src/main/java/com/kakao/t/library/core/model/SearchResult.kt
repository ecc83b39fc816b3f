package com.kakao.t.library.core.model

/**
 * One search hit: an address, or a place with its own id and name.
 */
sealed class SearchResult {
    abstract val location: Location

    data class Address(
        override val type: Addressable.Type,
        override val address: String,
        override val location: Location,
    ) : SearchResult(), Addressable

    data class Place(
        val id: String,
        val name: String,
        val address: String,
        val flag: String?,
        override val location: Location,
    ) : SearchResult()
}
