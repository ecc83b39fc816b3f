/*
 * A map place item that pairs a place with its Station, display flags, optional charger
 * availability and pin tag. It always sits on the ELECTRO_STATION layer.
 */
package obvator

import around.AroundInfo
import app.electro.model.Station
import map.layer2.MapPlaceItem
import map.model.MapPlaceInfo

internal data class EvbeLioMarker(
    override val mapPlaceInfo: MapPlaceInfo,
    val station: Station,
    val isFocused: Boolean,
    val isNaviPay: Boolean,
    val isLiveStation: Boolean,
    val chargerAvailable: Station.ChargerAvailable?,
    val pinTag: String?,
) : MapPlaceItem() {
    override val layerId: String = AroundInfo.ELECTRO_STATION.key
}
