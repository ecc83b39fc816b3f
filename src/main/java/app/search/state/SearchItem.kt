/*
 * Pairs a POI detail with a selection flag and button type; createdTime defaults to construction
 * time in epoch milliseconds.
 */
package app.search.state

import app.poi.model.PoiDetail

data class SearchItem(
    val selected: Boolean,
    val poiDetail: PoiDetail,
    val btnType: ButtonType,
    val createdTime: Long = System.currentTimeMillis()
) {
    enum class ButtonType {
        Via,
        Destination;
    }
}
