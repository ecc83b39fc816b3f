package app.poi.domain

/**
 * One place of a keyword search page.
 */
data class PoiSearchResult(
    val poiId: String,
    val name: String,
    val x: Int,
    val y: Int,
    val addr: String?,
    val rnAddr: String?,
    val tel: String?,
    val distance: Int,
)
