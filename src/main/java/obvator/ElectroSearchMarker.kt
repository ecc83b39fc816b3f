/*
 * A map place item for an electro search marker, always on the ELECTRO_SETTING layer.
 */
package obvator

import around.AroundInfo
import map.layer2.MapPlaceItem
import map.model.MapPlaceInfo

internal data class ElectroSearchMarker(
    override val mapPlaceInfo: MapPlaceInfo,
) : MapPlaceItem() {
    override val layerId: String = AroundInfo.ELECTRO_SETTING.key
}
