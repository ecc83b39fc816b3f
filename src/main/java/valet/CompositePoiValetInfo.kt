package valet

import table.TableCell

/**
 * The poi-detail screen's valet section: price and operating-time tables, the valet zone's location,
 * and its drop-off and pick-up places with their image urls.
 */
data class CompositePoiValetInfo(
    val priceInfo: List<TableCell> = emptyList(),
    val operatingTime: List<TableCell> = emptyList(),
    val location: String? = null,
    val dropOffs: List<Place>? = null,
    val pickUps: List<Place>? = null
) {
    data class Place(
        val detailLocation: String,
        val images: List<String>?
    )
}
