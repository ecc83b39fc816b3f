/*
 * Clears an oil station marker's selection after a 200 ms pause as a suspend call, checking the
 * screen's shared selectedMarkerId first.
 */
package app.nearby

import app.map.marker3.MarkerItem.PoiBaseMarkerItem.PoiMarker
import kotlinx.coroutines.delay

internal class OilMarkerClearCoroutine(
    private val screen: NaviScreen,
    private val marker: PoiMarker,
) {
    suspend operator fun invoke() {
        // The pause lets a newer selection land first; cancelling during it skips the clear.
        delay(200)
        // Clear the selection unless another marker has been selected in the meantime.
        if (screen.selectedMarkerId == null || screen.selectedMarkerId == marker.id) {
            screen.selectedMarkerId = null
            screen.mapView.setIsShowDialog(false)
            screen.mapView.setSelectedMarker(null)
            screen.mapView.updateOilStationOnRouteMarker()
        }
    }
}
