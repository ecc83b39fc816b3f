/*
 * Converts a location search response into the domain form, always keeping the address and keeping
 * the place only when present.
 */
package app.mapper3

import app.destination.model.LocationSearch
import app.poi.model2.LocationSearchRespModel

fun LocationSearchRespModel.toLocationSearch(): LocationSearch {

    val v = this
    return LocationSearch(
        place = if (v.place != null) LocationSearch.SearchPlace(v.place.id, v.place.name) else {
            null
        },
        address = LocationSearch.SearchAddress(v.address.type, v.address.name),
    )
}
