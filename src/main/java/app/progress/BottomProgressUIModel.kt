/*
 * Bundles bottom progress values: total distance, progress links, the car pin, other map pins and
 * banner detail.
 */
package app.progress

import app.guidance.image.ProgressLink
import app.map.pin.BannerState
import app.map.pin.MapPin

data class BottomProgressUIModel(
    val totalDistance: Int,
    val progressLinks: List<ProgressLink>,
    val carIcon: MapPin.CarPin,
    val icons: List<MapPin>,
    val detail: BannerState,
)
